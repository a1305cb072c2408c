/*
 * GET request for the update check: UrlBuilder turns the constructor's parameter map into a query
 * URL on the current base URL, and no JSON body is sent.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import com.telnenor.mobile.csdk.umupdate.common.UrlBuilder;

import java.util.Map;

import org.json.JSONObject;

import net.http.HttpRequest;

/**
 * 更新请求类
 * 
 */
public final class UpdateRequest extends HttpRequest {
	private Map<String,Object> params = null;
	public UpdateRequest(Map<String,Object> params) {
		// The base URL starts empty; setBaseUrl must run before toGetUrl, as UpdateFetcher does
		// for each server.
		super("");
		this.params = params;
	}
	


	@Override
	public final JSONObject toJson() {
		return null;
	}

	@Override
	public final String getHttpMethod() {
		return HttpRequest.GET;
	}


	@Override
	public final String toGetUrl() {
		return UrlBuilder.buildUrl(baseUrl, params).toString();
	}
	
	@Override
	public final void setBaseUrl(String url){
		this.baseUrl=url;
	}
	
}
