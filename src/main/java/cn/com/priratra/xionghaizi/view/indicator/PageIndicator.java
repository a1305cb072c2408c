/*
 * Marks indicator views that receive a ViewPager's page change callbacks.
 */
package cn.com.priratra.xionghaizi.view.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
