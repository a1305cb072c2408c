/*
 * Hosts the contact list fragment and passes it the choose-mode flag, the from-chat flag and any
 * earlier selection from the intent. Outside choose mode it also listens for the contact-change
 * broadcast and makes the fragment reload. isChooseMode is saved across recreation so that
 * registering and unregistering the receiver take the same branch.
 */
package cn.com.priratra.xionghaizi.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.fragment.myinfomation.DataLoadRunnable;
import cn.com.priratra.xionghaizi.fragment.myinfomation.PhoneAddrFragment;

public class PhoneAddrActivity extends BaseFragmentActivity
{
	private boolean isChooseMode;
	private ContactChaneReceiver contactReceiver;
	private PhoneAddrFragment contactFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The flag is read after super.onCreate. onDestroy repeats the same test, so the receiver
		// is unregistered only when it was registered here.
		if (!isChooseMode)
		{
			contactReceiver = new ContactChaneReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter
					.addAction("cn.com.priratra.xionghaizi.contact.changer");
			registerReceiver(contactReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy()
	{
		if (!isChooseMode)
		{
			unregisterReceiver(contactReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		Bundle bundle = new Bundle();
		// Missing extras default to false, which gives the plain list mode.
		isChooseMode = getIntent().getBooleanExtra("isChooseMode", false);
		bundle.putBoolean("isChooseMode", isChooseMode);
		bundle.putBoolean("isFromChat",
				getIntent().getBooleanExtra("isFromChat", false));
		bundle.putSerializable("bundlePhoneAddr",
				getIntent().getSerializableExtra("bundlePhoneAddr"));

		FragmentManager fm = getSupportFragmentManager();
		contactFragment = PhoneAddrFragment.newInstance(bundle);
		fm.beginTransaction().replace(R.id.container, contactFragment).commit();

	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{
		isChooseMode = savedInstanceState.getBoolean("isChooseMode");
		// the fragment manager has restored the contact list into the container
		contactFragment = (PhoneAddrFragment) getSupportFragmentManager().findFragmentById(R.id.container);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBoolean("isChooseMode", isChooseMode);

	}

	public class ContactChaneReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The receiver's filter has only this action, so the check matches every intent that
			// arrives here.
			if (intent.getAction().equals(
					"cn.com.priratra.xionghaizi.contact.changer"))
			{
				// The reload runs as a DataLoadRunnable on the UI thread of the fragment's
				// activity.
				Activity activity = contactFragment.getActivity();
				activity.runOnUiThread(new DataLoadRunnable(
						contactFragment));
			}
		}

	}

}
