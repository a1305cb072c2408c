/*
 * Picks photos from the device's images and returns them to the caller. Recent photos load first,
 * and the album list is scanned on a separate thread; both report through the handler. The grid
 * adapter keeps the choices in a LinkedHashMap keyed by path and reports count changes to
 * onSelectionCountChanged. Mode 2 returns a single path as "path" on the first tap; other modes
 * return the whole map in a PhotoSelectBean as "photos". Photos can also come from the album
 * chooser (request 1) or the camera (request 123).
 */
package cn.com.priratra.xionghaizi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.entity.AlbumModel;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.model.AlbumBean;
import cn.com.priratra.xionghaizi.model.AlbumListTask;
import cn.com.priratra.xionghaizi.model.BucketPhotosTask;
import cn.com.priratra.xionghaizi.model.ImageScanner;
import cn.com.priratra.xionghaizi.model.PhotoGridAdapter;
import cn.com.priratra.xionghaizi.util.LoginNavigator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class PhotoSelectorActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PhotoGridAdapter.SelectionListener {
	@ViewInject(R.id.gv_photos_ar)
	private GridView photoGrid;

	List<PhotoModel> photoList;
    PhotoGridAdapter photoAdapter;
    
    List<AlbumModel> albumList;
    AlbumBean albumAdapter;
    
    private ImageScanner photoLoader;
    
	/**
	 * 2 means single pick; the intent's "type" extra defaults to 1.
	 */
	private int selectMode;
	/**
	 * Chosen photos keyed by original path, so a file cannot be added twice, and the order of
	 * choosing is kept.
	 */
	private LinkedHashMap<String, PhotoModel> selectedPhotos;
	@ViewInject(R.id.textView4)
	private TextView countText;
	@ViewInject(R.id.textView3)
	private TextView finishText;
	
	/**
	 * Index into albumList; 0 selects the recent-photos view.
	 */
	int currentAlbumIndex=0;
	private Handler handler = new PhotoSelectorHandler(this);

	@Override
	public final void onSelectionCountChanged(int selectCount) {
		// 8 and 0 are View.GONE and View.VISIBLE. An empty selection hides the counter and
		// disables finishing.
		if (selectCount == 0) {
			finishText.setEnabled(false);
			countText.setVisibility(8);
		} else {
			countText.setVisibility(0);
			countText.setText(String.valueOf(selectCount));
			finishText.setEnabled(true);
			// 数量变化时的缩放动画
			float[] scales = {0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F,
					1.3F, 1.25F, 1.2F, 1.15F, 1.1F, 1.0F};
			// The counter grows from half size to 1.3 and settles back at 1.0, all within 150 ms.
			com.nineoldandroids.animation.AnimatorSet scaleAnimation = new com.nineoldandroids.animation.AnimatorSet();
			scaleAnimation.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(countText, "scaleX", scales),
					com.nineoldandroids.animation.ObjectAnimator.ofFloat(countText, "scaleY", scales));
			scaleAnimation.setDuration(150L);
			scaleAnimation.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				currentAlbumIndex = data.getIntExtra("currentItem", 0);
				// Index 0 reloads recent photos; any other index loads that album by name on a new
				// thread. For example, index 2 loads the bucket named by albumList.get(2).
				if (currentAlbumIndex == 0) {
					photoLoader.loadRecentPhotos(this.handler);
				} else {
					new Thread(new BucketPhotosTask(photoLoader, handler,
							albumList.get(currentAlbumIndex).getName()))
							.start();
				}
			} else if (requestCode == 123) {
				// The photo just taken is returned like a chosen one: at once in single mode, added
				// to the selection otherwise.
				String path = null;
				// The camera result's content URI is resolved to a file path through the media
				// store's DATA column. With no URI, no cursor or no row, the path stays null and
				// nothing happens.
				if (data != null && data.getData() != null) {
					Cursor cursor = getContentResolver().query(data.getData(),
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							path = cursor.getString(0);
						}
						cursor.close();
					}
				}
				if (path != null) {
					if (selectMode == 2) {
						Intent intent = new Intent();
						intent.putExtra("path", path);
						setResult(RESULT_OK, intent);
						finish();
					} else if (selectedPhotos.size() < getIntent().getIntExtra("maxCount", 1)) {
						PhotoModel photo = new PhotoModel();
						photo.setOriginalPath(path);
						photo.setChecked(true);
						selectedPhotos.put(path, photo);
						onFinish(null);
					}
				}
			}
		}
	}

	@OnClick({ R.id.textView2 })
	public void onCancel(View view) {
		onBackPressed();
	}

	@OnClick({ R.id.textView1 })
	public void onChooseXC(View view) {
		Intent intent = new Intent(this, AlbumSelectorActivity.class);
		// The list is cast to Serializable so it can ride in the intent; the chooser reports the
		// picked index back under "currentItem", which request code 1 handles.
		intent.putExtra("albums", (Serializable) this.albumList);
		intent.putExtra("currentItem", this.currentAlbumIndex);
		startActivityForResult(intent, 1);
		LoginNavigator.overrideTransition(this, 1);
	}

	@Override
	public void onClick(View v)
	{

	}

	@OnClick({ R.id.textView3 })
	public void onFinish(View view) {
		Intent intent = new Intent();
		PhotoSelectBean bean = new PhotoSelectBean();
		bean.setMap(selectedPhotos);
		intent.putExtra("photos", bean);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		setContentView(R.layout.activity_photoselector);
		ViewUtils.inject(this);
		selectMode = getIntent().getIntExtra("type", 1);
		this.photoLoader = new ImageScanner(this);
		PhotoSelectBean selectBean = (PhotoSelectBean) getIntent()
				.getSerializableExtra("photoSelectBean");
		// An earlier selection becomes the live map, and its size is shown in the counter with
		// finishing enabled.
		if (selectBean != null) {
			selectedPhotos = selectBean.getMap();
			
			countText.setVisibility(View.VISIBLE);
			countText.setText(selectedPhotos.size()+"");
			finishText.setEnabled(true);
		} else {
			selectedPhotos = new LinkedHashMap();
		}
		
		// 单选：点击图片直接返回路径
		if (selectMode == 2) {
			photoGrid.setOnItemClickListener(this);
			finishText.setVisibility(View.GONE);
		}
		
		photoAdapter = new PhotoGridAdapter(this, selectedPhotos, selectMode,
				getIntent().getIntExtra("maxCount", 1));
		// The adapter reports selection count changes through this field to
		// onSelectionCountChanged.
		photoAdapter.listener = this;
		photoGrid.setAdapter(photoAdapter);
		
		// Both loads deliver their results through the same handler; the album scan runs on its
		// own thread.
		this.photoLoader.loadRecentPhotos(handler);
		new Thread(new AlbumListTask(this.photoLoader, this.handler)).start();
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Intent intent = new Intent();
		// The position indexes photoList directly, so that list must match the grid's items.
		intent.putExtra("path", photoList.get(position).getOriginalPath());
		setResult(RESULT_OK, intent);
		finish();
	}

	@OnClick({ R.id.textView })
	public void onTakePhoto(View view) {
		startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"),
				123);
		LoginNavigator.overrideTransition(this, 1);
	}
}
