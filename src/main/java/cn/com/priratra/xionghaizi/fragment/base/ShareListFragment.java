/*
 * Adds social sharing to a list fragment. showShareDialog offers four targets in an action sheet,
 * and shareToPlatform sends a link share through ShareSDK to the chosen platform. The sheet's
 * items are in the same order as the platform numbers 1 to 4.
 */
package cn.com.priratra.xionghaizi.fragment.base;

import cn.com.priratra.xionghaizi.entity.BaseEntity;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.view.ToastHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public abstract class ShareListFragment<K extends BaseEntity> extends BaseListFragment<K> {
    // 1: 微信好友, 2: 朋友圈, 3: QQ好友, 4: QQ空间
    static void shareToPlatform(int platformType, String title, String text, String url) {
        Platform platform = null;
        switch (platformType) {
            case 1:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                // Both WeChat targets stop with a toast when the WeChat client is not installed;
                // the QQ targets are not checked.
                if (!platform.isClientValid()) {
                    ToastHelper.showToast("未安装微信");
                    return;
                }
                break;
            case 2:
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                if (!platform.isClientValid()) {
                    ToastHelper.showToast("未安装微信");
                    return;
                }
                break;
            case 3:
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case 4:
                platform = ShareSDK.getPlatform(QZone.NAME);
                break;
            default:
                break;
        }
        // title, text and url fill the share parameters, with url used as the link, the title link
        // and the site link.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitleUrl(url);
        params.setText(title);
        params.setSite("亲子园");
        params.setSiteUrl(url);
        params.setTitle(title);
        params.setText(text);
        params.setShareType(4);
        params.setUrl(url);
        platform.share(params);
    }

    public final void showShareDialog(String str, String str2, String str3) {
        String[] items = new String[]{"分享给微信好友", "分享到朋友圈", "分享给QQ好友", "分享到QQ空间"};
        ActionSheetDialog sheetDialog = new ActionSheetDialog(this.getActivity(), items, listView);
        // The dialog is shown before its item listener is set, and the listener receives the three
        // strings and the dialog itself.
        sheetDialog.isTitleShow(false).show();
        sheetDialog.setOnOperItemClickL(new SheetItemClickListener(this, str, str2, str3, sheetDialog));
    }
}
