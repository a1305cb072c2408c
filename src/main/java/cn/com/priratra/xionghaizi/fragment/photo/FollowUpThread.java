/*
 * Background thread that sends a follow-up to the shown topic. It fills a FollowUpRequest with the
 * signed-in account, the topic id, the text and recordTime, picks attachments by operationMode,
 * and uploads through httpManager to /topic/followup, with the last argument true only in image
 * mode.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.entity.FollowUpRequest;
import cn.com.priratra.xionghaizi.entity.PhotoModel;

import java.util.ArrayList;
import java.util.List;

final class FollowUpThread extends Thread {
	private final TopicBarListener outer;
	private final String content;

	FollowUpThread(TopicBarListener outer, String content) {
		this.outer = outer;
		this.content = content;
	}

	@Override
	public void run() {
		FollowUpRequest request = new FollowUpRequest();
		request.setAccount_id(MyApplication.getInstance().getAccountId());
		request.setTopic_id(outer.fragment.post.getTopic_id() + "");
		request.setContent(content);
		// operationMode 1, 2 and 3 map to image, voice and video; 0 or any other value sends an
		// empty file type.
		request.setFileType(outer.fragment.operationMode == 1 ? "image"
				: (outer.fragment.operationMode == 2 ? "voice"
						: (outer.fragment.operationMode == 3 ? "video"
								: "")));
		request.setFileTime(outer.fragment.recordTime);
		List<PhotoModel> photos = new ArrayList<PhotoModel>();
		// Mode 0 sends an empty list and mode 1 sends the image adapter's own list. Any other
		// non-zero mode, video included, sends audioPath as the single file.
		if (outer.fragment.operationMode != 0) {
			if (outer.fragment.operationMode == 1) {
				photos = outer.fragment.imageAdapter.photos;
			} else {
				PhotoModel model = new PhotoModel();
				model.setOriginalPath(outer.fragment.audioPath);
				photos.add(model);
			}
		}

		outer.fragment.httpManager.uploadPhotos(
				"/topic/followup", photos, request,
				outer.fragment.operationMode == 1);
	}
}
