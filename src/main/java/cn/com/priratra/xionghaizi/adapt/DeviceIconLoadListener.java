package cn.com.priratra.xionghaizi.adapt;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * onResourceReady switches the bound row's icon to CENTER_CROP and returns false. A failed load
 * keeps CENTER for the error icon.
 */
final class DeviceIconLoadListener implements RequestListener<String, GlideDrawable> {
	final LiveDeviceAdapter.DeviceViewHolder holder;
	final LiveDeviceAdapter owner;

	DeviceIconLoadListener(LiveDeviceAdapter adapter,LiveDeviceAdapter.DeviceViewHolder holder) {
		this.owner = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onException(Exception e, String model, Target<GlideDrawable> target,
			boolean isFirstResource) {
		return false;
	}

	@Override
	public boolean onResourceReady(GlideDrawable resource, String model,
			Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
		holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return false;
	}
}
