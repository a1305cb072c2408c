/*
 * Binds PhotosActivity's five annotated views by resource id when ButterKnife.bind is called on
 * it, and clears them again on unbind. findRequiredView fails with the quoted field description
 * when an id is missing from the layout. castView checks the view's type before the assignment.
 */
package cn.com.priratra.xionghaizi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.view.PhotoTextView;
import cn.com.priratra.xionghaizi.view.ScrollViewPager;

public class PhotosActivity$$ViewBinder<T extends PhotosActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// viewBg is declared as a plain View, so it needs no cast.
		view = finder.findRequiredView(source, R.id.view_bg, "field 'viewBg'");
		target.viewBg = view;
		view = finder.findRequiredView(source, R.id.imagebrowser_svp_pager,
				"field 'imagebrowserSvpPager'");
		target.imagebrowserSvpPager = (ScrollViewPager) finder.castView(view,
				R.id.imagebrowser_svp_pager, "field 'imagebrowserSvpPager'");
		view = finder.findRequiredView(source, R.id.imagebrowser_ptv_page,
				"field 'imagebrowserPtvPage'");
		target.imagebrowserPtvPage = (PhotoTextView) finder.castView(view,
				R.id.imagebrowser_ptv_page, "field 'imagebrowserPtvPage'");
		view = finder.findRequiredView(source, R.id.iv_down, "field 'ivDown'");
		target.ivDown = (ImageView) finder.castView(view, R.id.iv_down, "field 'ivDown'");
		view = finder.findRequiredView(source, R.id.contain_image_ctrl,
				"field 'containImageCtrl'");
		target.containImageCtrl = (LinearLayout) finder.castView(view,
				R.id.contain_image_ctrl, "field 'containImageCtrl'");
	}

	/**
	 * After unbind the fields are null, so the activity no longer holds the views and must not use
	 * them.
	 */
	@Override
	public void unbind(T target) {
		target.viewBg = null;
		target.imagebrowserSvpPager = null;
		target.imagebrowserPtvPage = null;
		target.ivDown = null;
		target.containImageCtrl = null;
	}
}
