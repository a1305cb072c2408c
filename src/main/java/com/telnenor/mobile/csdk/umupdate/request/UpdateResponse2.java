/*
 * Response subclass that adds a single untyped data field to hold the result.
 */
package com.telnenor.mobile.csdk.umupdate.request;

import net.http.Response;

/**
 * 检测更新的返回结果，data为空表示没有取得有效数据
 */
public final class UpdateResponse2 extends Response {

	public Object data;
}
