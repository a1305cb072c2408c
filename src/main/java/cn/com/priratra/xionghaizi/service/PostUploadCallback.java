/*
 * Receives the result of the multipart post upload sent by UploadService. Start, progress and
 * success are ignored. On failure, the request and its media are rebuilt into a local Post owned
 * by the signed-in user and stored through DbManager, and a toast tells the user.
 */
package cn.com.priratra.xionghaizi.service;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PostRequest;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostUser;
import cn.com.priratra.xionghaizi.entity.post.PostVideo;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class PostUploadCallback extends RequestCallBack<String> {

	final UploadService service;
	final Object request;
	/**
	 * A list of PhotoModel items. For image posts every entry becomes an image, while video and
	 * voice posts read only the first, so those need a non-null, non-empty list.
	 */
	final List photos;

	PostUploadCallback(UploadService service, Object object, List photos) {
		this.service = service;
		this.request = object;
		this.photos = photos;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
	}

	@Override
	public final void onSuccess(ResponseInfo<String> responseInfo) {
	}

	// 上传失败时把帖子存入草稿箱
	@Override
	public final void onFailure(HttpException error, String msg) {
		// The request must be a PostRequest, otherwise this cast throws ClassCastException.
		PostRequest temp = (PostRequest) request;
		Post post = new Post();
		post.setContent(temp.getContent());
		post.setTitle(temp.getTitle());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
		post.setShowtime(simpleDateFormat.format(Calendar.getInstance().getTime()));
		post.setCreatetime(System.currentTimeMillis() + "");
		post.setTopicType(temp.getFileType());

		// Draft defaults: not praised, zero replies, marked as a draft, and the author taken from
		// the current account.
		post.setIsPraise(0);
		post.setLabelId(temp.getLabel_id());
		post.setLabelName(temp.getLabel_Name());
		post.setDrafts(true);
		post.setReplayCount("0");
		PostUser user = new PostUser();
		user.setAccount_id(MyApplication.getInstance().getAccountId());
		user.setAccount_icon(MyApplication.getInstance().getAccount().getAccount_icon());
		user.setNick_name(MyApplication.getInstance().getAccount().getNick_name());
		post.setUser(user);

		post.setType("2");
		// The file type picks which media field is filled; any other value leaves the draft
		// without media.
		if ("image".equals(temp.getFileType())) {
			List<PostImage> images = new ArrayList<PostImage>();
			for (int i = 0; i < photos.size(); i++) {
				PostImage image = new PostImage();
				image.setImage(((PhotoModel)photos.get(i)).getOriginalPath());
				images.add(image);
			}
			post.setImagelist(images);
		} else if ("video".equals(temp.getFileType())) {
			PostVideo video = new PostVideo();
			video.setLocal_url(((PhotoModel)photos.get(0)).getOriginalPath());
			post.setVideolist(video);
		} else if ("voice".equals(temp.getFileType())) {
			PostVoice voice = new PostVoice();
			voice.setVoice_time(temp.getFileTime());
			voice.setLocal_url(((PhotoModel)photos.get(0)).getOriginalPath());
			post.setVoicelist(voice);
		}

		// A draft without a topic id from the request gets one derived from the first Post row the
		// query returns. For example, a row with id 12 gives 8012. With no rows, or on a database
		// error, the id becomes 1.
		if (StringUtils.isEmpty(temp.getTopic_id())) {
			try {
				DbManager.getInstance();
				Post lastPost = (Post) DbManager.getDbUtils().findFirst(
						Selector.from(Post.class).orderBy(""));
				if (lastPost != null) {
					post.setTopic_id(lastPost.getId() + 8000);
				} else {
					post.setTopic_id(1L);
				}
			} catch (DbException ex) {
				post.setTopic_id(1L);
			}
		} else {
			// An existing topic id must parse as an int. Text such as "abc", or a value above
			// Integer.MAX_VALUE, throws NumberFormatException, which is not caught here.
			post.setTopic_id(Integer.parseInt(temp.getTopic_id()));
		}
		DbManager.getInstance();
		DbManager.saveOrUpdatePost(post, "", true);
		ToastHelper.showToast("发帖失败，已保存到草稿箱");
	}

}
