/*
 * Turns a tap on a row of the share action sheet into a share of the stored title, content and
 * url, then closes the sheet.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import android.view.View;
import android.widget.AdapterView;

import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.customDialog.listener.OnOperItemClickL;

final class SheetItemClickListener implements OnOperItemClickL {
    final ShareListFragment owner;
    final ActionSheetDialog dialog;
    /**
     * 分享标题
     */
    final String title;
    final String content;
    final String url;

    SheetItemClickListener(ShareListFragment owner, String title, String content, String url, ActionSheetDialog dialog) {
        this.owner = owner;
        this.title = title;
        this.content = content;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows count from 0 and platform codes from 1, so tapping the first row sends 1.
        ShareListFragment.shareToPlatform(position + 1, title, content, url);
        dialog.dismiss();
    }
}
