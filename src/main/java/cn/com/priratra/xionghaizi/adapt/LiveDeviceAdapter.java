/*
 * Lists LiveDevice entries as rows with a Glide-loaded icon, a name and a radio button, and keeps
 * a single selected row across view recycling. selectedPosition records the chosen index, and
 * selectedHolder records the holder currently showing that index, if any. getView restores the
 * checked state and name colour from these two fields, and onCheckedChanged moves the selection
 * when the user checks another row. The adapter itself acts as the check listener for every radio
 * button.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.LiveDevice;
import cn.com.priratra.xionghaizi.view.Size4_3ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 监控设备列表Adapter
 */
public final class LiveDeviceAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {

	Context context;
	private List<LiveDevice> devices;
	/**
	 * Starts at 0, so the first device is selected before any tap.
	 */
	private int selectedPosition = 0;// 选中的位置
	/**
	 * Null while the selected row is off screen and its holder has been reused for another
	 * position.
	 */
	private DeviceViewHolder selectedHolder;

	public LiveDeviceAdapter(Context context, List<LiveDevice> devices) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		if (null == devices)
			return 0;
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		if (convertView == null) {
			holder = new DeviceViewHolder();
			convertView = View.inflate(context, R.layout.item_livevideo, null);
			holder.icon = (Size4_3ImageView) convertView
					.findViewById(R.id.iv_live_vedio_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.iv_live_vedio_name);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.rb_live_vedio_state);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		LiveDevice device = devices.get(position);
		holder.nameText.setText(device.getDescr());
		// The tags are written before the setChecked calls below because a recycled button still
		// has this adapter as its listener, and the callback reads these tags.
		holder.radioButton.setTag(position);

		holder.radioButton.setTag(R.id.tag_item, holder);
		if (selectedPosition == position) {// 如果当前位置与记录的位置相等，标记为true
			selectedHolder = holder;
			holder.radioButton.setChecked(true);
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.common_bg_1));
		} else {// 否则为false
			// A recycled holder that used to show the selected row no longer does, so the stale
			// reference is dropped. This keeps onCheckedChanged from recolouring a different
			// device.
			if (selectedHolder == holder) {
				selectedHolder = null;
			}
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.color_gray_dt_4a4a4a));
			holder.radioButton.setChecked(false);
		}
		// The scale type is reset to CENTER on each bind for the placeholder;
		// DeviceIconLoadListener switches it to CENTER_CROP once the real icon arrives.
		holder.icon.setScaleType(ImageView.ScaleType.CENTER);
		Glide.with(context).load(device.getIcon()).placeholder(R.drawable.ic_school_vedio).error(R.drawable.ic_school_vedio).listener(new DeviceIconLoadListener(this, holder)).into(holder.icon);
		holder.radioButton.setOnCheckedChangeListener(this);

		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {// 如果选中表示用户当前点击，非recycle复用展示
			// During binding, setChecked(true) only happens for selectedPosition, so the
			// inequality test below filters that case out. Only a user tap on a new row moves the
			// selection, and unchecking is ignored.
			int position = (Integer) buttonView.getTag();
			// 取出holder对象，更改文字颜色
			DeviceViewHolder holder = (DeviceViewHolder) buttonView
					.getTag(R.id.tag_item);
			if (selectedPosition != position) {// 如果选中位置与点击位置(全为true)不同
				if (selectedHolder != null) {
					// 上一个选中的Item要取消
					selectedHolder.nameText.setTextColor(context.getResources()
							.getColor(R.color.color_gray_dt_4a4a4a));
					selectedHolder.radioButton.setChecked(false);
				}
				holder.nameText.setTextColor(context.getResources().getColor(
						R.color.common_bg_1));
				selectedHolder = holder;// 覆盖原holder
				selectedPosition = position;// 覆盖原position
			}
		}
	}

	public final class DeviceViewHolder {
		public Size4_3ImageView icon;
		public TextView nameText;
		public RadioButton radioButton;
	}
}
