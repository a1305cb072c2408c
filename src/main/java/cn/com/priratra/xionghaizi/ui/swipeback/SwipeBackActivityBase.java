package cn.com.priratra.xionghaizi.ui.swipeback;

/**
 * SwipeBackActivity基类
 * 
 */
public interface SwipeBackActivityBase {
	
	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	public SwipeBackLayout getSwipeBackLayout();

	/**
	 * Passing false turns off the swipe-back gesture for this activity.
	 */
	public void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
	 */
	public void scrollToFinishActivity();
	
}
