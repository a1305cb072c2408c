/*
 * A clickable text span for the terms link on the phone verification screen. A tap opens
 * WebShowActivity in web mode on the terms page with a screen transition, and drawing recolours
 * the link and removes its underline.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.WebShowActivity;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

final class AgreementSpan extends ClickableSpan {

	final PhoneVerifyFragment fragment;

	AgreementSpan(PhoneVerifyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View widget) {

		Bundle bundle_web = new Bundle();
		bundle_web.putBoolean("isWeb", true);
		bundle_web.putString("title", "注册服务条款");
		// The page address comes from the xionghaizi.web system property, with a built-in default
		// when the property is unset.
		bundle_web.putString("content",
				System.getProperty("xionghaizi.web", "http://203.0.113.10:8080/app/law.jsp"));
		Intent intent = new Intent(fragment.getActivity(),
				WebShowActivity.class);
		intent.putExtras(bundle_web);
		fragment.startActivity(intent);
		LoginNavigator.overrideTransition(fragment
				.getActivity(), 1);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(fragment.getResources().getColor(
				R.color.common_bg_1));
		ds.setUnderlineText(false);
	}
}
