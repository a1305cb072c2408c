/*
 * Connects CreateContact's annotated view fields to the inflated layout. bind finds the toolbar,
 * baby image, name field, save button and tip text by id, casts each one to its field type and
 * assigns it. unbind resets all five fields to null, so the activity stops referencing its views.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.view.CircleImageView;

public class CreateContact$$ViewBinder<T extends CreateContact> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout missing any of these ids makes bind fail with
    // the quoted field name in its message rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.contact_baby_img, "field 'contactBabyImg'");
    target.contactBabyImg = finder.castView(view, R.id.contact_baby_img, "field 'contactBabyImg'");
    view = finder.findRequiredView(source, R.id.contact_baby_name, "field 'contactBabyName'");
    target.contactBabyName = finder.castView(view, R.id.contact_baby_name, "field 'contactBabyName'");
    view = finder.findRequiredView(source, R.id.btn_contact_save, "field 'btnContactSave'");
    target.btnContactSave = finder.castView(view, R.id.btn_contact_save, "field 'btnContactSave'");
    view = finder.findRequiredView(source, R.id.tv_create_homebook_tip, "field 'tv_create_homebook_tip'");
    target.tv_create_homebook_tip = finder.castView(view, R.id.tv_create_homebook_tip, "field 'tv_create_homebook_tip'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contactBabyImg = null;
    target.contactBabyName = null;
    target.btnContactSave = null;
    target.tv_create_homebook_tip = null;
  }
}
