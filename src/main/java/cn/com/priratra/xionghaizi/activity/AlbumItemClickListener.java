/*
 * Turns a tap on the album picker's list into the picker's result, and closes the picker whichever
 * album was tapped.
 */
package cn.com.priratra.xionghaizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 照片选择的相册选择点击item项对象
 */
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumSelectorActivity activity;

	AlbumItemClickListener(AlbumSelectorActivity albumSelectorActivity) {
		activity = albumSelectorActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the album that is already current finishes without calling setResult, so the
		// caller gets no new position. Any other tap stores the position on the activity and
		// returns it as "currentItem" with RESULT_OK.
		if(activity.currentItem == position){
		    activity.finish();
		}else {
		        activity.currentItem = position;
			Intent intent = new Intent();
			intent.putExtra("currentItem", activity.currentItem);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
