/*
 * Passes clicks on the web header's left button to the host activity's back handling, reaching the
 * fragment through WebContentLoader.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

final class WebBackListener implements View.OnClickListener {
    final WebContentLoader loader;

    WebBackListener(WebContentLoader webContentLoader) {
        this.loader = webContentLoader;
    }

    @Override
    public final void onClick(View v) {
        loader.fragment.getActivity().onBackPressed();
    }
}
