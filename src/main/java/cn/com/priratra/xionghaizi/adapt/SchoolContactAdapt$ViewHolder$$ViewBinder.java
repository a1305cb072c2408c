/*
 * Binds and releases the three views of a SchoolContactAdapt.ViewHolder. bind looks up each id in
 * source and casts it into the matching field, and unbind sets the same fields back to null.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class SchoolContactAdapt$ViewHolder$$ViewBinder<T extends SchoolContactAdapt.ViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent, and the quoted field name goes into its error
   * message. castView then converts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_baby_img, "field 'tvBabyImg'");
    target.tvBabyImg = finder.castView(view, R.id.tv_baby_img, "field 'tvBabyImg'");
    view = (View) finder.findRequiredView(source, R.id.tv_baby_name, "field 'tvBabyName'");
    target.tvBabyName = finder.castView(view, R.id.tv_baby_name, "field 'tvBabyName'");
    view = (View) finder.findRequiredView(source, R.id.iv_contact_new, "field 'ivContactNew'");
    target.ivContactNew = finder.castView(view, R.id.iv_contact_new, "field 'ivContactNew'");
  }

  @Override public void unbind(T target) {
    target.tvBabyImg = null;
    target.tvBabyName = null;
    target.ivContactNew = null;
  }
}
