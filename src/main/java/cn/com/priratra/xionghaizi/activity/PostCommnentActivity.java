/*
 * Shows the comment entry screen with swipe-back. It takes the emoticon keyboard bar from the
 * layout, adds an apps panel to it and listens for emoticon taps. The apps grid gets an empty
 * list, so it starts without items.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.AppBean;
import cn.com.priratra.xionghaizi.entity.AppsAdapter;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.PostCommontEmoticonsKeyBoardBar;
import cn.com.priratra.xionghaizi.ui.swipeback.SwipeBackActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class PostCommnentActivity extends SwipeBackActivity
{

	@ViewInject(R.id.kv_bar)
	private PostCommontEmoticonsKeyBoardBar emoticonsKeyboardBar;

	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		setContentView(R.layout.post_comment);
		// Injection must follow setContentView, since emoticonsKeyboardBar is looked up in that
		// layout and is null before it.
		ViewUtils.inject(this);
		// The panel is inflated without a parent and handed to the bar through add; its grid is
		// then found inside it.
		View apps = ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_apps,
						null);
		emoticonsKeyboardBar.add(apps);
		GridView gvApps = (GridView) apps.findViewById(R.id.gv_apps);
		ArrayList<AppBean> appLists = new ArrayList();
		AppsAdapter adapter = new AppsAdapter(this, appLists);
		gvApps.setAdapter(adapter);
		// 表情点击监听
		emoticonsKeyboardBar.getEmoticonsPageView()
				.addIViewListener(new EmoticonItemListener(this));
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{
	}
}
