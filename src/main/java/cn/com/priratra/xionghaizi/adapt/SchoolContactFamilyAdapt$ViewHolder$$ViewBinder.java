/*
 * Binds tv_child_title and childIcon of a SchoolContactFamilyAdapt.ViewHolder as required views
 * cast to their field types, and nulls both in unbind.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class SchoolContactFamilyAdapt$ViewHolder$$ViewBinder<T extends SchoolContactFamilyAdapt.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_child_title, "field 'tv_child_title'");
    target.tv_child_title = finder.castView(view, R.id.tv_child_title, "field 'tv_child_title'");
    view = (View) finder.findRequiredView(source, R.id.childIcon, "field 'childIcon'");
    target.childIcon = finder.castView(view, R.id.childIcon, "field 'childIcon'");

  }

  /**
   * Clears exactly the two fields that bind set.
   */
  @Override public void unbind(T target) {
    target.tv_child_title = null;
    target.childIcon = null;

  }
}
