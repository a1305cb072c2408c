/*
 * Tries the update check on each address in ServerUrls.urls in order, reusing one request by
 * swapping its base URL. It stops at the first response carrying data, else returns the last
 * attempt's result, null included.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import com.telnenor.mobile.csdk.umupdate.common.UrlBuilder;

import java.util.HashMap;

import net.http.RequestClient;

/**
 * 检测更新信息 请求Fetcher类
 *
 */
public final class UpdateFetcher extends RequestClient {

	/**
	 * 依次尝试各服务器地址，直到取得有效数据
	 * @param request
	 *            更新请求
	 * @return 最后一次请求的结果，可能为null
	 */
	public final UpdateResponse2 requestUpdate(UpdateRequest request) {	
		UpdateResponse2 result = null;
		for (int i = 0; i < ServerUrls.urls.length; i++) {
			request.setBaseUrl(ServerUrls.urls[i]);
			// The shared static header map gets a gzip default only when null or empty, and is
			// otherwise left as set.
			if(UrlBuilder.headers == null || UrlBuilder.headers.size() <= 0){
				UrlBuilder.headers = new HashMap<>();
				UrlBuilder.headers.put("Accept-Encoding", "gzip");
			}
			result = setHeader(UrlBuilder.headers).execute(request,UpdateResponse2.class);
			if (result != null && result.data != null) {				
				break;
			}
		}
		return result;
	}

}
