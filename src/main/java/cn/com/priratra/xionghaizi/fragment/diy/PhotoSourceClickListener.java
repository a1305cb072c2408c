/*
 * Handles the photo-source sheet. Row 0 starts the system camera, which writes to a fixed file in
 * the fragment's photo directory. Row 1 opens the in-app picker for one image. Both start for a
 * result that the fragment reads back by request code, and the sheet is dismissed either way.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import java.io.File;

final class PhotoSourceClickListener implements OnOperItemClickL {
    private final UploadWorkFragment fragment;
    private final ActionSheetDialog dialog;

    PhotoSourceClickListener(UploadWorkFragment fragment, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The directory has to exist before the camera app is handed a file inside it as its
            // output target.
            File photoDirF = new File(fragment.photoDir);
            if (!photoDirF.exists())
                photoDirF.mkdirs();
            File f = new File(fragment.photoDir + "/choose.jpg");
            // An earlier capture is removed first, so the camera writes a fresh file at the same
            // path the fragment reads afterwards.
            if (f.exists()) f.delete();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            // 1: camera request
            fragment.startActivityForResult(intent, 1);
            LoginNavigator.overrideTransition(fragment.getActivity(), 1);
        } else if (position == 1) {
            Intent intent = new Intent(fragment.getActivity(), PhotoSelectorActivity.class);
            // A limit of one image matches the fragment, which holds a single photoPath.
            intent.putExtra("maxCount", 1);
            intent.putExtra("type", 2);
            // 2: album request
            fragment.startActivityForResult(intent, 2);
            LoginNavigator.overrideTransition(
                    fragment.getActivity(), 1
            );
        }
        // This runs for every position, so a row other than 0 or 1 just closes the sheet without
        // starting anything.
        dialog.dismiss();
    }
}
