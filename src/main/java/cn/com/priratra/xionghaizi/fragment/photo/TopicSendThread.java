/*
 * Background thread that uploads a prepared PostRequest, with its media, to /topic/send2, choosing
 * files the same way as ContactSendThread. For topicType "image" it sends the photo adapter's list
 * with the flag true. Otherwise it sends the file at localPath as a single PhotoModel, or an empty
 * list when the path is empty, with the flag false.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PostRequest;
import cn.com.priratra.xionghaizi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class TopicSendThread extends Thread {
	private final PostCommentFragment fragment;
	private final PostRequest request;

	TopicSendThread(PostCommentFragment fragment, PostRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void run() {
		if ("image".equals(fragment.topicType)) {
			fragment.httpManager.uploadPhotos("/topic/send2",
					fragment.photoAdapter.photos, request, true);
		} else {
			if (!StringUtils.isEmpty(fragment.localPath)) {
				List<PhotoModel> urlList = new ArrayList<PhotoModel>();
				PhotoModel model = new PhotoModel();
				model.setOriginalPath(fragment.localPath);
				urlList.add(model);

				fragment.httpManager.uploadPhotos("/topic/send2",
						urlList, request, false);
			} else {
				fragment.httpManager.uploadPhotos("/topic/send2",
						new ArrayList<PhotoModel>(), request, false);
			}
		}
	}
}
