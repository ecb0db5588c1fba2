/*
 * Converts a raw HTTP status code, headers and body text into ResponseData.
 */
package com.galnemex.frame.netapi;

import org.apache.http.Header;

// 解析网络响应数据
public interface IParser {
    ResponseData parse(final int statusCode, final Header[] headers, final String content);
}
