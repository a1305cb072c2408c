/*
 * Background thread that builds a JSON body from the compose form and uploads it, with any media,
 * to /user/babycontactes through the fragment's httpManager. The body carries the voice time, auth
 * id, theme text, signed-in account id and topicType. Images go as the photo adapter's list; any
 * other type sends the file at localPath as a single PhotoModel, or an empty list when localPath
 * is empty.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ContactSendThread extends Thread {
	private final PostCommentFragment fragment;

	ContactSendThread(PostCommentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// 开始上传数据
		JSONObject json = new JSONObject();
		// A JSONException is only printed; the upload below still runs with whatever fields were
		// put before it.
		try {
			json.put("fileTime", fragment.voiceTime);
			json.put("auth_id", fragment.authId);
			json.put("content", fragment.themeEdit.getText().toString());
			json.put("account_id", MyApplication.getInstance().getAccountId());
			json.put("file_type", fragment.topicType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The last uploadPhotos argument is true only for the image case.
		if ("image".equals(fragment.topicType)) {
			fragment.httpManager.uploadPhotos("/user/babycontactes",
					fragment.photoAdapter.photos, json, true);
		} else {
			if (!StringUtils.isEmpty(fragment.localPath)) {
				List<PhotoModel> urlList = new ArrayList<PhotoModel>();
				PhotoModel model = new PhotoModel();
				model.setOriginalPath(fragment.localPath);
				urlList.add(model);

				fragment.httpManager.uploadPhotos("/user/babycontactes", urlList, json, false);
			} else {
				fragment.httpManager.uploadPhotos("/user/babycontactes",
						new ArrayList<PhotoModel>(), json, false);
			}
		}
	}
}
