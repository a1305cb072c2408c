package cn.com.priratra.xionghaizi.adapt;

import android.widget.ImageView;

/**
 * a() switches the bound row's icon to CENTER_CROP and returns false.
 */
final class DeviceIconLoadListener implements com.a.a.h.d<String, com.a.a.d.d.b.b_2> {
	final LiveDeviceAdapter.DeviceViewHolder holder;
	final LiveDeviceAdapter owner;

	DeviceIconLoadListener(LiveDeviceAdapter adapter,LiveDeviceAdapter.DeviceViewHolder holder) {
		this.owner = adapter;
		this.holder = holder;
	}

	@Override
	public boolean a() {
		holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return false;
	}
}
