/*
 * Builds a new Apache HTTP client with the same connect and read timeout and sends a POST to the
 * host, port and scheme taken from a URI.
 */
package com.galnemex.frame.utils;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.net.URI;

/**
 * 网络连接包装
 */
public final class NetWrapper {

	/**
	 * 向 uri 的主机发送请求 (请求里只有路径)
	 * 
	 * @param timeout 连接与读取超时 (毫秒)
	 * @param defaultPort uri 没有端口时用的端口
	 */
	public static HttpResponse setupHttpConnetion(URI uri, HttpPost request, int timeout, int defaultPort)
			throws IOException {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// URI.getPort returns -1 when the URI names no port, so a URI without a port uses
		// defaultPort instead.
		int port = uri.getPort() > 0 ? uri.getPort() : defaultPort;
		return client.execute(new HttpHost(uri.getHost(), port, uri.getScheme()), request);
	}
}
