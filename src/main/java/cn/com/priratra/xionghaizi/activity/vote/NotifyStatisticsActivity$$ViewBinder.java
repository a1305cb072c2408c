/*
 * Connects the four annotated view fields of NotifyStatisticsActivity to their views by id, and
 * releases them on unbind. findRequiredView throws an exception naming the field if a view is
 * missing, and castView checks the view's type.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.view.ScrollViewPager;
import cn.com.priratra.xionghaizi.view.materialindicator.FixedIndicatorView;

public class NotifyStatisticsActivity$$ViewBinder<T extends NotifyStatisticsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The source is what the Finder searches for the ids. The description string only appears
        // in error messages.
        target.voteStatisticsIndicator = (FixedIndicatorView) finder.castView((View) finder.findRequiredView(source, R.id.vote_statistics_indicator, "field 'voteStatisticsIndicator'"), R.id.vote_statistics_indicator, "field 'voteStatisticsIndicator'");
        target.voteStatisticsPager = (ScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vote_statistics_pager, "field 'voteStatisticsPager'"), R.id.vote_statistics_pager, "field 'voteStatisticsPager'");
        target.commonLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.common_left, "field 'commonLeft'"), R.id.common_left, "field 'commonLeft'");
        target.commonTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'"), R.id.common_title, "field 'commonTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field makes the activity drop its view references, so the fields
        // must be bound again before they are used.
        target.voteStatisticsIndicator = null;
        target.voteStatisticsPager = null;
        target.commonLeft = null;
        target.commonTitle = null;
    }
}
