/*
 * Shares the current class list, using the title bar text as the title, a fixed slogan, and a link
 * that ends in the fragment's classId.
 */
package cn.com.priratra.xionghaizi.fragment.diy;

import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final DiyClassesFragment fragment;

    ShareClickListener(DiyClassesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showShareDialog(fragment.titleView.getText().toString(), "我们都爱DIY，欢乐时光尽在‘亲子园’", "http://m.diyshare.example/app/discover/sharediydetail/"
                + fragment.classId);
    }
}
