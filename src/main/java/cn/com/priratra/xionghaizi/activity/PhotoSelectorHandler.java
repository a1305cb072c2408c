/*
 * Handler that fills the photo selector from messages produced elsewhere and feeds the chosen
 * album to the photo adapter.
 */
package cn.com.priratra.xionghaizi.activity;

import android.os.Handler;
import android.os.Message;

import cn.com.priratra.xionghaizi.entity.AlbumModel;
import cn.com.priratra.xionghaizi.model.AlbumBean;

import java.util.List;

final class PhotoSelectorHandler extends Handler{
	final PhotoSelectorActivity activity;
	
	PhotoSelectorHandler(PhotoSelectorActivity activity){
		this.activity=activity;
	}

	// what: 1 = recent photos, 2 = album list, 3 = photos of the selected album
	@Override
	public final void dispatchMessage(Message msg) {
		if(msg.what==1){
			activity.photoList=(List) msg.obj;
			// Recent photos are wrapped in an album named "最近" whose count is the list size.
			activity.albumAdapter = new AlbumBean("最近", activity.photoList.size(), activity.photoList);
			activity.photoAdapter.setAlbum(activity.albumAdapter);
		}else if(msg.what==2){
			activity.albumList=(List) msg.obj;
		}else if(msg.what==3){
			activity.photoList=(List) msg.obj;
			// Reads albumList at currentAlbumIndex, so a what-2 message must have filled albumList
			// before a what-3 message arrives.
			activity.albumAdapter = new AlbumBean(((AlbumModel) activity.albumList.get(activity.currentAlbumIndex)).getName(), activity.photoList.size(), activity.photoList);  
			activity.photoAdapter.setAlbum(activity.albumAdapter);
		}
	}
}
