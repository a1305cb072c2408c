/*
 * Handles a click on the family list header by opening the photo selector for a single image, so
 * the activity receives the chosen picture in onActivityResult under request code 2.
 */
package cn.com.priratra.xionghaizi.activity.schoolcontact;

import android.content.Intent;
import android.view.View;

import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListInterface;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class ContactFamilyHeaderClickListener implements YfListInterface.OnHeaderViewClickListener {
    final ContactFamilyActivity activity;

    ContactFamilyHeaderClickListener(ContactFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeaderViewClick(View v, Object data) {
        // 选择一张照片
        Intent intent = new Intent(activity, PhotoSelectorActivity.class);
        intent.putExtra("maxCount", 1);// 选择一张图片即可
        intent.putExtra("type", 2);

        activity.startActivityForResult(intent, 2);
        // The transition is applied after startActivityForResult, so it affects the launch just
        // made.
        LoginNavigator.overrideTransition(activity, 1);
    }
}
