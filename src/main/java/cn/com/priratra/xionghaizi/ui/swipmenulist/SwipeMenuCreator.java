/*
 * Called once for each newly built row, never for a reused one.
 */
package cn.com.priratra.xionghaizi.ui.swipmenulist;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
