/*
 * A serializable holder for a mobile number, a code string and an int intent, all exposed as
 * public fields.
 */
package com.brimevex.mall.entity.request;

import java.io.Serializable;

public class PhoneParamEntity implements Serializable {

    public String mobile;

    public String code;

    public int intent;
}
