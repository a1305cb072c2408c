/*
 * Empty abstract subclass of BaseFragmentActivity that adds no behaviour of its own.
 */
package cn.com.priratra.xionghaizi.activity.base;

public abstract class BaseCommonTitleFragmentActivity extends
		BaseFragmentActivity {}
