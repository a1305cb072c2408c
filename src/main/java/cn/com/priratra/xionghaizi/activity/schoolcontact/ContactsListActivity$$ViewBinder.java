/*
 * Connects ContactsListActivity's view fields to the inflated layout. bind looks up the list, the
 * refresh layout and the toolbar by id and assigns them; unbind sets the same three fields back to
 * null so the activity no longer holds its views.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class ContactsListActivity$$ViewBinder<T extends ContactsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the quoted field name is
    // what that failure reports.
    view = finder.findRequiredView(source, R.id.rv_school_contact, "field 'rvSchoolContact'");
    target.rvSchoolContact = finder.castView(view, R.id.rv_school_contact, "field 'rvSchoolContact'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.rvSchoolContact = null;
    target.swipeRefreshLayout = null;
    target.toolbar = null;
  }
}
