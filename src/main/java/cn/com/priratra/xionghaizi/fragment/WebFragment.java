/*
 * Displays either a web address or an HTML snippet passed in its arguments, chosen by the "isWeb"
 * flag. onUserCreateView inflates the layout, injects the fields, attaches WebPageClient and
 * configures the WebView. It then posts WebContentLoader, so the content loads after view creation
 * returns.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.BaseFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("SetJavaScriptEnabled")
public final class WebFragment extends BaseFragment {

    /**
     * False unless the arguments carry isWeb as true; WebContentLoader reads it.
     */
    boolean isWeb;

    @ViewInject(R.id.common_title)
    TextView titleView;

    @ViewInject(R.id.common_left)
    ImageView backButton;

    @ViewInject(R.id.web)
    WebView webView;

    @ViewInject(R.id.common_head)
    View headView;

    @ViewInject(R.id.line)
    View lineView;

    @Override
    protected final View onUserCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isWeb = bundle.getBoolean("isWeb", false);
        }
        // This local variable is the inflated root layout. The field this.webView is the injected
        // WebView inside it, and it is set only after ViewUtils.inject.
        View webView = layoutInflater.inflate(R.layout.web, viewGroup, false);
        ViewUtils.inject(this, webView);
        this.webView.setWebViewClient(new WebPageClient(this));
        // The settings turn on JavaScript and file access, fit wide pages through viewport and
        // overview mode, and turn off zoom.
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        // Handler() binds to the current thread's Looper, so the loader runs on this thread after
        // onCreateView returns.
        new Handler().post(new WebContentLoader(this));
        return webView;

    }

    @Override
    protected final void setViewData(Bundle savedInstanceState) {

    }

    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
