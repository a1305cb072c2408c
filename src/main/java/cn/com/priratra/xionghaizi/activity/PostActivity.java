/*
 * Hosts the post comment fragment, built from the intent's extras, and routes back presses to it.
 * After recreation the fragment is looked up again in the container, so postFragment refers to the
 * instance actually shown.
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.photo.PostCommentFragment;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

public class PostActivity extends BaseFragmentActivity
{
	private PostCommentFragment postFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onBack()
	{
		// With no fragment, back finishes with transition 5. Otherwise back only calls the
		// fragment's onLazyReset and does not finish here.
		if (this.postFragment == null)
		{
			finish();
			LoginNavigator.overrideTransition(this, 5);
			return;
		}
		this.postFragment.onLazyReset();
	}

	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		FragmentManager fm = getSupportFragmentManager();
		this.postFragment = PostCommentFragment.newInstance(getIntent()
				.getExtras());
		fm.beginTransaction().replace(R.id.container, postFragment).commit();
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{
		this.postFragment = (PostCommentFragment) getSupportFragmentManager().findFragmentById(R.id.container);
	}
}
