/*
 * Binds the four views that ContactsDetailActivity uses: the toolbar, the note list, the
 * pull-to-refresh container and the post button. bind fetches each view with findRequiredView,
 * whose description string names the target field, and castView converts it to that field's type.
 * unbind sets the same four fields back to null.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.ui.floatactionbarmenu.FloatingActionButton;

public class ContactsDetailActivity$$ViewBinder<T extends ContactsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_contact_details, "field 'rv_contact_details'");
    target.rv_contact_details = finder.castView(view, R.id.rv_contact_details, "field 'rv_contact_details'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    // The layout id post fills the field btn_post_note. The activity's onClick switches on
    // R.id.post.
    view = finder.findRequiredView(source, R.id.post, "field 'btn_post_note'");
    target.btn_post_note = finder.castView(view, R.id.post, "field 'btn_post_note'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.rv_contact_details = null;
    target.swipeRefreshLayout = null;
    target.btn_post_note = null;
  }
}
