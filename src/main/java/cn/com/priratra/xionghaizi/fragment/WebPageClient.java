/*
 * Keeps navigation inside the fragment's WebView. Every requested URL is loaded into the same
 * view, and returning true stops the system from handling it elsewhere.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient extends WebViewClient {
    final WebFragment fragment;

    WebPageClient(WebFragment webFragment) {
        super();
        this.fragment = webFragment;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
