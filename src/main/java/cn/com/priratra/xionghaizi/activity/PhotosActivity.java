/*
 * Shows a full-screen pager over the images passed in "imagesList", starting at "position", with a
 * page counter and a download button. With more than one image, the start index is pushed far from
 * zero, and every lookup takes the pager index modulo the image count. The download button saves
 * the current image into AppPaths.picDir through the manager from DownloadService, replacing any
 * earlier task for the same URL.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.ImagePagerAdapter;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.http.download.DownloadInfo;
import cn.com.priratra.xionghaizi.http.download.DownloadManager;
import cn.com.priratra.xionghaizi.http.download.DownloadService;
import cn.com.priratra.xionghaizi.ui.DepthPageTransformer;
import cn.com.priratra.xionghaizi.ui.phoneview.PhotoViewAttacher;
import cn.com.priratra.xionghaizi.view.PhotoTextView;
import cn.com.priratra.xionghaizi.view.ScrollViewPager;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.List;

/**
 * 发帖页浏览图片界面
 */
public class PhotosActivity extends BaseFragmentActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener,
		PhotoViewAttacher.OnPhotoTapListener {
	@Bind(R.id.view_bg)
	View viewBg;
	private ImagePagerAdapter imageAdapter;

	/**
	 * Layout控件
	 */
	@Bind(R.id.imagebrowser_svp_pager)
	ScrollViewPager imagebrowserSvpPager;
	@Bind(R.id.imagebrowser_ptv_page)
	PhotoTextView imagebrowserPtvPage;
	@Bind(R.id.iv_down)
	ImageView ivDown;
	@Bind(R.id.contain_image_ctrl)
	LinearLayout containImageCtrl;

	/**
	 * Raw pager index. With several images it is offset by imageCount*1000, so the image shown is
	 * currentPosition % imageCount.
	 */
	private int currentPosition;
	private List<PostImage> imageList;
	private int imageCount;
	/**
	 * Fetched on the first download click and reused afterwards.
	 */
	private DownloadManager downloadManager;

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.fragment_imagebrowser;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_down:
				if (downloadManager == null) {
					downloadManager = DownloadService.getInstance(this);
				}
				// The pager index can exceed the list size, so it is reduced modulo the size; for
				// example, item 3004 of 3 images gives image 1.
				String url = imageList.get(
						imagebrowserSvpPager.getCurrentItem()
								% imageList.size()).getImage();

				// An earlier record for this URL is stopped and removed before the new task is
				// added. A running task is cancelled, an idle one is only marked CANCELLED, and
				// the state is saved before deletion.
				DownloadInfo oldInfo = downloadManager.findByUrl(url);
				if (oldInfo != null) {
					try {
						// 先停止已有的下载，再移除
						DownloadManager manager = downloadManager;
						HttpHandler<File> handler = oldInfo.task;
						if (handler != null && !handler.isCancelled()) {
							handler.cancel();
						} else {
							oldInfo.state = HttpHandler.State.CANCELLED;
						}
						manager.db.saveOrUpdate(oldInfo);
						downloadManager.delete(oldInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

				// The target directory is created when missing so the download has somewhere to
				// write.
				File title = new File(AppPaths.picDir);
				if (!title.exists()) {
					title.mkdirs();
				}
				try {
					PhotoDownloadCallback callback = new PhotoDownloadCallback(
							PhotosActivity.this, AppPaths.picDir);
					// The file is named qingziyuan_<millis> plus the extension of the URL's last
					// path segment, e.g. qingziyuan_<millis>.jpg; without one no extension is added.
					String name = url.substring(url.lastIndexOf("/") + 1);
					// The dot is searched for in the last segment only, so "a.b/c" gives no
					// extension, while "a/b.png" gives ".png".
					String ext = name.lastIndexOf(".") >= 0 ? name.substring(name.lastIndexOf(".")) : "";
					downloadManager.addTask(url, "qingziyuan", AppPaths.picDir
							+ "/qingziyuan_" + System.currentTimeMillis()
							+ ext, callback);
				} catch (DbException e) {
					e.printStackTrace();
				}

				break;
		}
	}

	@Override
	protected void onGetIntentDataAndSetContentView() {
		ButterKnife.bind(this);
		imageList = (List<PostImage>) getIntent().getSerializableExtra(
				"imagesList");
		currentPosition = getIntent().getIntExtra("position", 0);
		imageCount = imageList.size();
		if (imageCount > 1) {
			// For example, 3 images opened at position 1 start the pager at 3001, and the counter
			// shows 3001 % 3 + 1 = 2, i.e. "2/3".
			currentPosition = currentPosition + (imageCount * 1000);
			imagebrowserPtvPage.setText(currentPosition % imageCount + 1 + "/"
					+ imageCount);

			imageAdapter = new ImagePagerAdapter(PhotosActivity.this,
					imageList, this);
			imagebrowserSvpPager.setAdapter(imageAdapter);
			// 设置页卡切换效果
			imagebrowserSvpPager.setPageTransformer(true,
					new DepthPageTransformer());
			imagebrowserSvpPager.setCurrentItem(currentPosition, false);
			imagebrowserSvpPager.setOnPageChangeListener(this);
		}
		// A single image gets no offset and no page listener, so the counter stays "1/1". An empty
		// list reaches neither branch and no adapter is set.
		if (imageCount == 1) {
			imagebrowserPtvPage.setText("1/1");
			imageAdapter = new ImagePagerAdapter(PhotosActivity.this,
					imageList, this);
			imagebrowserSvpPager.setAdapter(imageAdapter);
			// 设置页卡切换效果
			imagebrowserSvpPager.setPageTransformer(true,
					new DepthPageTransformer());
			imagebrowserSvpPager.setCurrentItem(currentPosition, false);
		}
		ivDown.setOnClickListener(this);
	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The counter is 1-based; for example, index 3002 of 3 images shows "3/3".
		currentPosition = arg0;
		imagebrowserPtvPage.setText(currentPosition % imageCount + 1 + "/"
				+ imageCount);
	}

	@Override
	public void onPhotoTap(View arg0, float arg1, float arg2) {
	}

}
