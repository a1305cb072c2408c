/*
 * Copies three views out of the inflated layout into the fields of ContactFamilyActivity, then
 * clears them again on unbind. bind looks up each id with findRequiredView, which receives a
 * description of the target field. It then casts the view to the field's declared type. unbind
 * nulls the same three fields, so the activity no longer holds the views.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class ContactFamilyActivity$$ViewBinder<T extends ContactFamilyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_school_contact, "field 'rvSchoolContact'");
    target.rvSchoolContact = finder.castView(view, R.id.rv_school_contact, "field 'rvSchoolContact'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_family_counts, "field 'tv_family_counts'");
    target.tv_family_counts = finder.castView(view, R.id.tv_family_counts, "field 'tv_family_counts'");
  }

  @Override public void unbind(T target) {
    target.rvSchoolContact = null;
    target.toolbar = null;
    target.tv_family_counts = null;
  }
}
