/*
 * Response holding only err and msg, with an untyped Object result.
 */
package com.brinotia.innotechchat.data;

public class CSGetPeerUsersResponse extends BaseResponse<Object> {
}
