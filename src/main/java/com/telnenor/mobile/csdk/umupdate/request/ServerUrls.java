/*
 * Splits the comma-separated xionghaizi.update system property into urls once, when the class
 * loads; if the property is unset or empty, urls is an empty array, and entries are not trimmed.
 */
package com.telnenor.mobile.csdk.umupdate.request;

/**
 * 检测更新的服务器地址，按顺序尝试；由系统属性 xionghaizi.update 给出（逗号分隔），未设置时为空
 */
final class ServerUrls {

	static final String[] urls = System.getProperty("xionghaizi.update", "").isEmpty() ? new String[0]
			: System.getProperty("xionghaizi.update").split(",");
}
