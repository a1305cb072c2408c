/*
 * Fills WebFragment once its views exist. It either shows a header and loads a URL, or loads an
 * HTML snippet.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.view.View;

final class WebContentLoader implements Runnable {
    final WebFragment fragment;

    WebContentLoader(WebFragment webFragment) {
        this.fragment = webFragment;
    }

    @Override
    public final void run() {
        // In web mode the header and line are made visible, the "title" argument is shown, and
        // "content" is loaded as a URL.
        if (fragment.isWeb) {
            this.fragment.lineView.setVisibility(View.VISIBLE);
            this.fragment.headView.setVisibility(View.VISIBLE);
            this.fragment.titleView.setText(fragment.getArguments().getString("title"));
            this.fragment.backButton.setOnClickListener(new WebBackListener(this));
            this.fragment.webView.loadUrl(fragment.getArguments().getString("content"));
        } else {
            // Otherwise "content" is wrapped in a size 24 font tag and loaded as UTF-8 HTML with
            // empty base and history URLs. The header's visibility is left as inflated.
            fragment.webView.loadDataWithBaseURL("",
                    "<font size='24'>" + fragment.getArguments().getString("content") + "</font>", "text/html", "UTF-8",
                    "");
        }

    }
}
