/*
 * xUtils download callback for the photos screen. On failure it shows a failure toast; on success
 * it shows a toast with the save path given at construction.
 */
package cn.com.priratra.xionghaizi.activity;

import java.io.File;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.com.priratra.xionghaizi.view.ToastHelper;

final class PhotoDownloadCallback extends RequestCallBack<File> {
	final PhotosActivity photosActivity;
	final String savePath;
	
	PhotoDownloadCallback(PhotosActivity photosActivity, String savePath){
		this.photosActivity = photosActivity;
		this.savePath = savePath;
	}

	@Override
	public final void onFailure(HttpException arg0, String arg1) {
		ToastHelper.showToast("图片下载失败");
	}

	@Override
	public final void onSuccess(ResponseInfo<File> arg0) {
		ToastHelper.showToast("图片已保存到："+savePath);
	}
	
}
