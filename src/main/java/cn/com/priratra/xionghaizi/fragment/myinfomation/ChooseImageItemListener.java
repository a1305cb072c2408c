/*
 * Handles the choice made in AccountInfoFragment's avatar action sheet. Item 0 starts the camera
 * and item 1 starts PhotoSelectorActivity. Each uses a request code that the fragment's
 * onActivityResult sends on to cropImage.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.File;

final class ChooseImageItemListener implements OnOperItemClickL {
    final AccountInfoFragment fragment;
    final ActionSheetDialog dialog;

    ChooseImageItemListener(AccountInfoFragment fragment, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onOperItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            // The camera writes its picture to imageDir/choose.jpg, the path that request 1 in
            // onActivityResult crops. The folder is created if absent, and an earlier choose.jpg
            // is deleted first.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File file = new File(this.fragment.imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(this.fragment.imageDir + "/choose.jpg");
            if (file.exists()) {
                file.delete();
            }
            intent.putExtra("output", Uri.fromFile(file));
            this.fragment.startActivityForResult(intent, 1);
            LoginNavigator.overrideTransition(this.fragment.getActivity(), 1);
        } else if (i == 1) {
            Intent intent = new Intent(this.fragment.getActivity(), PhotoSelectorActivity.class);
            // maxCount 1 limits the picker to one photo, and request code 2 makes the fragment
            // read the chosen file from the "path" extra.
            intent.putExtra("maxCount", 1);
            intent.putExtra("type", 2);
            this.fragment.startActivityForResult(intent, 2);
            LoginNavigator.overrideTransition(this.fragment.getActivity(), 1);
        }
        // The sheet closes for every index, including values other than 0 and 1, which start
        // nothing.
        this.dialog.dismiss();
    }
}
