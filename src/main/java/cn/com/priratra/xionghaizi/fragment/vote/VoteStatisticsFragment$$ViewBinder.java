/*
 * Binds VoteStatisticsFragment's views. bind looks up each required view by id in the given source
 * and casts it into the matching field of the target. unbind clears the same five fields.
 * findRequiredView throws when an id is absent from the layout, so the layout and the fragment's
 * @Bind fields must stay in step.
 */
package cn.com.priratra.xionghaizi.fragment.vote;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class VoteStatisticsFragment$$ViewBinder<T extends cn.com.priratra.xionghaizi.fragment.vote.VoteStatisticsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list view is cast straight from the lookup without the shared local, with the same
    // effect as the four steps below.
    target.voteExpandableListView = finder.castView((View) finder.findRequiredView(source, R.id.vote_expandableListView, "field 'voteExpandableListView'"), R.id.vote_expandableListView, "field 'voteExpandableListView'");
    view = (View) finder.findRequiredView(source, R.id.tv_tip_str, "field 'tvTipStr'");
    target.tvTipStr = finder.castView(view, R.id.tv_tip_str, "field 'tvTipStr'");
    view = (View) finder.findRequiredView(source, R.id.pb_loadimage, "field 'pb_loadimage'");
    target.pb_loadimage = finder.castView(view, R.id.pb_loadimage, "field 'pb_loadimage'");
    view = (View) finder.findRequiredView(source, R.id.layout_loadmsg, "field 'layout_loadmsg'");
    target.layout_loadmsg = finder.castView(view, R.id.layout_loadmsg, "field 'layout_loadmsg'");
    view = (View) finder.findRequiredView(source, R.id.btn_reload, "field 'btnReload'");
    target.btnReload = finder.castView(view, R.id.btn_reload, "field 'btnReload'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops references to a destroyed view hierarchy. The fragment reaches
    // this through ButterKnife.unbind in onDestroyView.
    target.voteExpandableListView = null;
    target.tvTipStr = null;
    target.pb_loadimage = null;
    target.layout_loadmsg = null;
    target.btnReload = null;
  }
}
