/*
 * Starts live playback of one device, found by serial number in the fragment's shared device list.
 * An offline device ends with a toast, but error code 401 from the client model instead reports an
 * expired device and leaves the screen. For an online device it stops the current playback,
 * selects the device, binds the fragment's video surface, shows the spinner and starts playing. A
 * serial number that is not in the list stops playback and reports the device offline.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.view.View;

import com.tallanor.client.model.ClientModel;

import cn.com.priratra.xionghaizi.view.ToastHelper;

final class PlayDeviceTask implements Runnable {
    final LiveVideoFragment fragment;
    final String deviceSn;

    PlayDeviceTask(LiveVideoFragment liveVideoFragment, String s) {
        fragment = liveVideoFragment;
        deviceSn = s;
    }

    @Override
    public final void run() {
        // Only the first matching serial number is acted on. Every branch inside returns, so the
        // code after the loop runs only when no entry matches.
        for (int i = 0; i < LiveVideoFragment.deviceList.size(); i++) {
            if (deviceSn.equals(LiveVideoFragment.deviceList.get(i).getDeviceSN())) {
                if (LiveVideoFragment.deviceList.get(i).getDeviceStatus() == 0) {
                    if (ClientModel.getClientModel().mLastErrorCode==401){
                        ToastHelper.showToast("当前设备已过期，需要重新初始化");
                        fragment.getActivity().onBackPressed();
                    }else {
                    ToastHelper.showToast("当前设备不在线");
                    }
                    return;
                } else {
                    // Stops the running stream before SetCurDevice switches to the new owner and
                    // serial number.
                    ClientModel.getClientModel().StopPlay();
                    if (ClientModel.getClientModel().SetCurDevice(LiveVideoFragment.deviceList
                            .get(i).getDeviceOwner(), deviceSn)) {
                        ClientModel.getClientModel().SetSurface(fragment.videoSurface);
                        fragment.progressBar.setVisibility(View.VISIBLE);
                        // When the container is hidden, it is shown and grown from its top centre,
                        // scaleY 0 to 1 over 200 ms, so it unfolds downward.
                        if (fragment.containLayout.getVisibility() == View.GONE) {
                            fragment.containLayout.setVisibility(View.VISIBLE);
                            com.nineoldandroids.view.ViewHelper.setPivotX(fragment.containLayout,
                                    fragment.containLayout.getWidth() / 2);
                            com.nineoldandroids.view.ViewHelper.setPivotY(fragment.containLayout, 0.0F);
                            com.nineoldandroids.animation.ObjectAnimator.ofFloat(fragment.containLayout, "scaleY",
                                    new float[]{0.0F, 1.0F}).setDuration(200L).start();
                        }
                        if (ClientModel.getClientModel().LiveAndPlay()) {
                            fragment.handler3.sendEmptyMessage(100);
                        } else {
                            ToastHelper.showToast("播放失败");
                        }

                        return;
                    } else {
                        if (ClientModel.getClientModel().mLastErrorCode==401){
                            ToastHelper.showToast("当前设备已过期，需要重新初始化");
                            fragment.getActivity().onBackPressed();
                        }else {
                        ToastHelper.showToast("当前设备不在线");
                        }
                        return;
                    }
                }
            }
        }
        ClientModel.getClientModel().StopPlay();
        ToastHelper.showToast("当前设备不在线");
    }
}
