/*
 * Builds a request URL by adding URL-encoded query parameters to a base address, and holds a
 * shared static header map for callers to fill in.
 */
package com.telnenor.mobile.csdk.umupdate.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接请求地址，并保存各请求共用的请求头
 */
public final class UrlBuilder {

	/** 共用请求头，为空时由调用方填入 */
	public static Map<String, String> headers;

	/**
	 * 在基础地址后拼接查询参数；值为null的参数跳过
	 */
	public static StringBuilder buildUrl(String baseUrl, Map<String, Object> params) {
		StringBuilder url = new StringBuilder(baseUrl);
		if (params != null) {
			char separator = baseUrl.indexOf('?') < 0 ? '?' : '&';
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Null values are left out entirely, so they do not add a separator either.
				if (entry.getValue() == null) {
					continue;
				}
				try {
					url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java platform must support, so this is not expected
					// to be reached.
					throw new IllegalStateException(e);
				}
				separator = '&';
			}
		}
		return url;
	}
}
