/*
 * Holds one album: its folder name, a photo count, the photos and a thumbnail path.
 * PhotoGridAdapter sizes the grid from count and reads items from photos.
 */
package cn.com.priratra.xionghaizi.model;

import cn.com.priratra.xionghaizi.entity.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册List
 * 
 * 
 */
public final class AlbumBean {
	/**
	 * PhotoGridAdapter indexes this list up to count, so its size must be at least count.
	 */
	public List<PhotoModel> photos ;

	public String folderName;

	public int count;

    public String thumbnail;

	
	public AlbumBean() {
		photos = new ArrayList<PhotoModel>();
	}

	/**
	 * The list is kept as given, and the thumbnail starts unset.
	 */
	public AlbumBean(String bucketName, int count, List<PhotoModel> bitList) {
		this.folderName = bucketName;
		this.count = count;
		this.photos = bitList;
        thumbnail = null;
	}

	@Override
	public String toString() {
		return "AlbumBean [folderName=" + folderName + ", count=" + count
				+ ", sets=" + photos + ", thumbnail=" + thumbnail + "]";
	}

}
