/*
 * Result handler for the update check; its final onResult only passes both arguments to
 * ResultHandler.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import net.http.Response;
import net.http.ResultHandler;

/**
 * 
 * 检测更新回调方法
 *
 */
public final class UpdateCallback extends ResultHandler {
	
	@Override
	public final void onResult(Response exception, ResultHandler.Status result) {
		super.onResult(exception, result);
	}
}
