/*
 * Handles a tap on a live-video device row. A device without a video id only shows a no-permission
 * toast. Otherwise the row's radio button is checked, the fragment's intro text shows the device
 * description, and the fragment loads that video id.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.adapt.LiveDeviceAdapter;
import cn.com.priratra.xionghaizi.entity.LiveDevice;
import cn.com.priratra.xionghaizi.util.StringUtils;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final LiveVideoFragment fragment;

    DeviceItemClickListener(LiveVideoFragment liveVideoFragment) {
        fragment = liveVideoFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {

        // The tapped position indexes the fragment's devices list directly, so that list must line
        // up with the adapter rows, with no header offset.
        if (StringUtils.isEmpty(((LiveDevice) fragment.devices.get(position))
                .getVideo_id())) {
            Toast.makeText(fragment.getActivity(),
                    "您无权限观看此视频", Toast.LENGTH_SHORT)
                    .show();
        } else {
            ((LiveDeviceAdapter.DeviceViewHolder) view.getTag()).radioButton
                    .setChecked(true);
            fragment.introText.setText(((LiveDevice) fragment.devices.get(position))
                    .getDescr());
            fragment.loadVideo(((LiveDevice) fragment.devices.get(position))
                    .getVideo_id());
        }
    }
}
