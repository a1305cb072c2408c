/*
 * Shows the guide screen's login button and attaches a GuideLoginClickListener to it.
 */
package cn.com.priratra.xionghaizi.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.fragment.base.BaseFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint({"SetJavaScriptEnabled"})
public class GuideLoginFragment extends BaseFragment {
	@ViewInject(R.id.btn_login)
	private Button loginButton;

	@Override
	protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_guide_login, container, false);
		// Fills loginButton from its annotation. setViewData depends on this having run first, or
		// loginButton is still null when the listener is attached.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	protected void setViewData(Bundle bundle) {
		this.loginButton.setOnClickListener(new GuideLoginClickListener(this));
	}

}
