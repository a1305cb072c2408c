/*
 * Handles the upload sheet shown by DiyShowFragment. Row 0 starts a camera capture and row 1
 * starts the app's photo picker, and each result returns to the fragment's onActivityResult under
 * request code 1 or 2. Any other row only closes the sheet.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.File;

final class CameraOrAlbumListener implements OnOperItemClickL {
    final DiyShowFragment fragment;

    final ActionSheetDialog dialog;

    CameraOrAlbumListener(DiyShowFragment fragment, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            File path = new File(fragment.imageDir);
            if (!path.exists()) {
                path.mkdirs();
            }
            // onActivityResult reads this fixed file name back for request code 1, so any old copy
            // is deleted first.
            File file = new File(fragment.imageDir + "/choose.jpg");
            if (file.exists()) {
                file.delete();
            }
            // The output extra tells the camera app where to write the full-size image.
            intent.putExtra("output", Uri.fromFile(file));
            fragment.startActivityForResult(intent, 1);
            LoginNavigator.overrideTransition(fragment.getActivity(), 1);
        } else if (position == 1) {
            Intent i = new Intent(fragment.getActivity(), PhotoSelectorActivity.class);
            // Allows at most one photo; the picked path comes back in the path extra.
            i.putExtra("maxCount", 1);
            i.putExtra("type", 2);
            fragment.startActivityForResult(i, 2);
            LoginNavigator.overrideTransition(fragment.getActivity(), 1);
        }
        dialog.dismiss();
    }
}
