/*
 * Shows an image as an ordinary ImageView until enable() attaches a PhotoViewAttacher. After that,
 * each new drawable and each repeated enable() call asks the same attacher to update, so no second
 * attacher is created.
 */
package cn.com.priratra.xionghaizi.ui.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.ui.phoneview.PhotoViewAttacher;

/**
 * 可缩放的图片视图: 图片加载完后调用 enable(), 之后可双指缩放、拖动、双击放大。
 * 启用前按布局的 scaleType 正常显示。
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 打开缩放手势
	 */
	public void enable() {
		if (attacher == null) {
			attacher = new PhotoViewAttacher(this);
		} else {
			attacher.update();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (attacher != null) {
			attacher.update();
		}
	}
}
