/*
 * Response with err and msg; its result is left as Object.
 */
package com.brinotia.innotechchat.data;

public class CSManualSwitchResponse extends BaseResponse<Object> {
}
