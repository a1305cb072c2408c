/*
 * Butter Knife binder that looks up the four views of VoteStatisticsActivity by id and stores them
 * in its fields. unbind clears the same four fields.
 */
package cn.com.priratra.xionghaizi.activity.vote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class VoteStatisticsActivity$$ViewBinder<T extends VoteStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so the bound layout
    // has to contain all four ids.
    view = finder.findRequiredView(source, R.id.common_left, "field 'commonLeft'");
    target.commonLeft = finder.castView(view, R.id.common_left, "field 'commonLeft'");
    view = finder.findRequiredView(source, R.id.common_title, "field 'commonTitle'");
    target.commonTitle = finder.castView(view, R.id.common_title, "field 'commonTitle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_voteCount, "field 'tv_voteCount'");
    target.tv_voteCount = finder.castView(view, R.id.tv_voteCount, "field 'tv_voteCount'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.commonLeft = null;
    target.commonTitle = null;
    target.tv_title = null;
    target.tv_voteCount = null;
  }
}
