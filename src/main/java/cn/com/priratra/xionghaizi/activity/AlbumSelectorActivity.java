/*
 * Shows the albums passed in the starting intent as a list and lets the user pick one or cancel.
 * It reads the extras "albums" and "currentItem" (default 0), sets the layout and injects the
 * views. Only then are the adapter and the item click listener attached.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.AlbumAdapter;
import cn.com.priratra.xionghaizi.entity.AlbumModel;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class AlbumSelectorActivity extends BaseFragmentActivity {
	@ViewInject(R.id.listview)
	private ListView listView;
	private List<AlbumModel> albums;
	int currentItem;
	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {

	}

	@OnClick(R.id.common_left)
	public void onCancel(View v) {
		onBackPressed();
	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		// Unchecked cast: the "albums" extra must hold a serializable List of AlbumModel.
		albums=(List<AlbumModel>) getIntent().getSerializableExtra("albums");
		currentItem=getIntent().getIntExtra("currentItem", 0);
		setContentView(R.layout.listview);
		// Injection has to follow setContentView, because listView is found in that layout and
		// stays null until then.
		ViewUtils.inject(this);
		listView.setAdapter(new AlbumAdapter(this,albums,currentItem));
		listView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

}
