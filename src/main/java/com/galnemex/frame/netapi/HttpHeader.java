/*
 * Names of the request headers that BaseHTTPClient attaches for the token, member id, device type
 * and client id.
 */
package com.galnemex.frame.netapi;

final public class HttpHeader {

    /**
     * 配置请求头，用于传递用户信息{token:xxx,memberId:xxx,..}
     */

    public static final String HEADER_ACCESS_TOKEN = "Token";
    public static final String HEADER_MEMBERID = "MemberId";
    public static final String HEADER_DEVICETYPE = "Device";
    public static final String HEADER_DEVICEID = "ClientId";
}
