package cn.com.priratra.xionghaizi.activity;

import java.io.File;

import cn.com.priratra.xionghaizi.view.ToastHelper;

/**
 * Reports a file download outcome by toast; the success toast includes savePath so the user sees
 * where the file went.
 */
final class PhotoDownloadCallback extends com.lidroid.xutils.d.a.d<File> {
	final PhotosActivity photosActivity;
	final String savePath;
	
	PhotoDownloadCallback(PhotosActivity photosActivity, String savePath){
		this.photosActivity = photosActivity;
		this.savePath = savePath;
	}

	@Override
	public final void a(com.lidroid.xutils.c.c arg0, String arg1) {
		ToastHelper.showToast("图片下载失败");
	}

	@Override
	public final void a(com.lidroid.xutils.d.e<File> arg0) {
		ToastHelper.showToast("图片已保存到："+savePath);
	}
	
}
