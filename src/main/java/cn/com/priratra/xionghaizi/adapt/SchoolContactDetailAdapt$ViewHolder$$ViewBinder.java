/*
 * Binds the nine views of a SchoolContactDetailAdapt.ViewHolder from source and clears them again.
 * bind looks up each id as a required view, so a layout missing any of them fails here with a
 * message naming the field. It then casts each view to its field's type. unbind sets the same nine
 * fields to null, which drops the holder's references to the inflated views.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.view.View;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;

public class SchoolContactDetailAdapt$ViewHolder$$ViewBinder<T extends
    SchoolContactDetailAdapt.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.homebook_content, "field 'homebookContent'");
    target.homebookContent = finder.castView(view, R.id.homebook_content, "field 'homebookContent'");
    view = (View) finder.findRequiredView(source, R.id.layout_image, "field 'layout_image'");
    target.layout_image = finder.castView(view, R.id.layout_image, "field 'layout_image'");
    view = (View) finder.findRequiredView(source, R.id.tv_image_counts, "field 'tv_image_counts'");
    target.tv_image_counts = finder.castView(view, R.id.tv_image_counts, "field 'tv_image_counts'");
    view = (View) finder.findRequiredView(source, R.id.tv_homebook_sign, "field 'tv_homebook_sign'");
    target.tv_homebook_sign = finder.castView(view, R.id.tv_homebook_sign, "field 'tv_homebook_sign'");
    view = (View) finder.findRequiredView(source, R.id.tv_read_members, "field 'tv_read_members'");
    target.tv_read_members = finder.castView(view, R.id.tv_read_members, "field 'tv_read_members'");
    view = (View) finder.findRequiredView(source, R.id.iv_homebook_image, "field 'iv_homebook_image'");
    target.iv_homebook_image = finder.castView(view, R.id.iv_homebook_image, "field 'iv_homebook_image'");


    // These last three are the voice block's views. SchoolContactDetailAdapt shows or hides that
    // block for each note, and iv_voice_loading is the view it hands to VoiceProgressLoader.
    view = (View) finder.findRequiredView(source, R.id.iv_voice_loading,
        "field 'iv_voice_loading'");
    target.iv_voice_loading = finder.castView(view, R.id.iv_voice_loading, "field 'iv_voice_loading'");
    view = (View) finder.findRequiredView(source, R.id.layout_voice, "field 'layout_voice'");
    target.layout_voice = finder.castView(view, R.id.layout_voice, "field 'layout_voice'");
    view = (View) finder.findRequiredView(source, R.id.tv_voice, "field 'tv_voice'");
    target.tv_voice = finder.castView(view, R.id.tv_voice, "field 'tv_voice'");


  }

  /**
   * This must null every field that bind sets, so a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.homebookContent = null;
    target.layout_image = null;
    target.tv_image_counts = null;
    target.tv_homebook_sign = null;
    target.tv_read_members = null;
    target.iv_homebook_image = null;


    target.iv_voice_loading = null;
    target.layout_voice = null;
    target.tv_voice = null;
  }
}
