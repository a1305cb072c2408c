/*
 * When clicked, sends a back press to the activity hosting the given MyPostFragment.
 */
package cn.com.priratra.xionghaizi.fragment.myinfomation;

import android.view.View;

final class PostBackListener implements View.OnClickListener {
    final cn.com.priratra.xionghaizi.fragment.myinfomation.MyPostFragment fragment;

    PostBackListener(cn.com.priratra.xionghaizi.fragment.myinfomation.MyPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().onBackPressed();
    }
}
