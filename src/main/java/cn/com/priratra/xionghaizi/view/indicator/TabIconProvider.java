/*
 * Adapters implementing this give every tab the same icon; 0 adds none.
 */
package cn.com.priratra.xionghaizi.view.indicator;

public interface TabIconProvider {

  	public int getTabIcon();
}
