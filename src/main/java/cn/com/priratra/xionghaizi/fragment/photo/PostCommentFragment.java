/*
 * Runs a compose screen whose kind is set by fromType. It collects a title, body text and at most
 * one attachment: a grid of photos, a video or a recorded voice clip. setViewData fills the state
 * from saved instance state or the fragment arguments, rebuilds a draft Post if one was passed,
 * and wires up the emoticon bar, the text watchers and the recording panel. Attachments come in
 * through onActivityResult or the record buttons, and each one replaces what mediaContainer shows,
 * while topicType and localPath record which kind is held. onPost builds the request and starts a
 * send thread, onDataReceived ends the screen with a result, and loadIfReady stores the current
 * input as a draft in the local database.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.adapt.PhotoGridAdapter;
import cn.com.priratra.xionghaizi.db.DbManager;
import cn.com.priratra.xionghaizi.entity.Label;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.PostRequest;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostUser;
import cn.com.priratra.xionghaizi.entity.post.PostVideo;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.fragment.base.BaseHttpFragment;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.PostCommontEmoticonsKeyBoardBar;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsUtils;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.NetworkUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.util.VoicePlayer;
import cn.com.priratra.xionghaizi.view.ChooseLabelIndicator;
import cn.com.priratra.xionghaizi.view.NoScrollGridView;
import cn.com.priratra.xionghaizi.view.ToastHelper;

import com.gauss.recorder.SpeexRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/**点评，日记,育儿交流*/
public final class PostCommentFragment extends BaseHttpFragment implements View.OnClickListener,ChooseLabelIndicator.OnTabReselectedListener {
	/**
	 * Holds the emoticon pages and the recording panel that setViewData adds. Its media entry is
	 * hidden with setMediaVisible(false, fromType) whenever an attachment is shown, and made
	 * visible again when the attachment is removed.
	 */
	@ViewInject(R.id.kv_bar)
	PostCommontEmoticonsKeyBoardBar emoticonsBar;
	/**
	 * Adding an attachment enables this only when isThemeEdit is set. Removing the attachment
	 * disables it only when the body is empty and fromType is not 3.
	 */
	@ViewInject(R.id.btn_post)
	TextView btnPost;
	@ViewInject(R.id.btn_choose_type)
	private TextView btnChooseType;
	@ViewInject(R.id.et_comment)
	private EditText commentEdit;
	@ViewInject(R.id.et_theme)
	EditText themeEdit;
	@ViewInject(R.id.line)
	private View line;
	@ViewInject(R.id.tv_receiver)
	TextView tvReceiver;//接收者
	/**
	 * Inflated fresh each time a photo set is shown, so it never outlives one removeAllViews on
	 * mediaContainer.
	 */
	private NoScrollGridView photoGrid;
	PhotoGridAdapter photoAdapter;
	/**
	 * Comes from the arguments, a saved state or a draft. A value of 1 picks the first title
	 * branch, and 0 forces site 1 in onPost.
	 */
	private int tag;
	private PopupWindow typePopup;
	private List<Label> labels;
	/**
	 * Position in labels of the chosen label. It is saved as "isSelected" and reused when the
	 * popup indicator is opened again.
	 */
	private int selectedLabelIndex;
	private View typeLabelView;
	@ViewInject(R.id.common_title)
	private TextView titleView;
	@ViewInject(R.id.layout_media_content)
	private LinearLayout mediaContainer;
	
	/** 开始录音时间 */
	private long recordStartTime;
	private LinearLayout recordClickLayout;
	private LinearLayout recordCtrlLayout;
	private ImageButton recordButton;
	private ImageButton recordIcon;
	/**
	 * Formatted length of the last recording. It is shown in the voice view, saved in drafts and
	 * sent as the file time.
	 */
	String voiceTime;
	private String labelName;
	private Post post;
	/**
	 * Id of the draft being edited, kept as a string. When it is empty, loadIfReady picks a new
	 * numeric id.
	 */
	private String topicId;
	/**
	 * Either "image", "video", "voice" or null for no attachment. Saving, restoring, deleting
	 * cache files and posting all branch on it.
	 */
	String topicType;
	private String imagePath;
	private int labelId;
	/**
	 * 1、社区 2、育儿交流 3.点评  4、日记 
	 */
	int fromType;
	long authId;
	int type;
	/**
	 * Used as an index into receiverNames, which has two entries, so it must stay 0 or 1.
	 */
	int receiver=0;//默认全部可见
	SpeexRecorder recorder=null;
	/**
	 * File of the current video or voice attachment. The delete buttons remove this file and reset
	 * the field to null.
	 */
	String localPath=null;
	/**
	 * Together with hasContent, this tracks whether the title and the body or attachment hold
	 * anything. onLazyReset asks before leaving only when one of them is true.
	 */
	boolean isThemeEdit=false;
	boolean hasContent=false;
	private String classId="";
	private String className="";
	/**发送给所有人还是管理者*/
	final String[] receiverNames = {"",""};
	/**
	 * The bundle is read in setViewData only when there is no saved instance state.
	 */
	public static PostCommentFragment newInstance(Bundle bundle) {
		PostCommentFragment fragment = new PostCommentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
    /**
     * Stops any recording and returns the recording panel to its start button. With delete true,
     * the cached file is removed only when topicType is null or "image", so a video or voice file
     * that is still attached stays on disk.
     */
    private void resetMedia(boolean delete){
    	if (recorder!=null) {
			recorder.setRecording(false);
		}
		emoticonsBar.hideAutoView();
		recordClickLayout.setVisibility(View.VISIBLE);
		recordCtrlLayout.setVisibility(View.GONE);
		recordIcon.setImageBitmap(null);
		if (!StringUtils.isEmpty(localPath) && delete){
			if ((topicType == null) || "image".equals(topicType)) {
				// 删除缓存文件
				File cacheFile = new File(localPath);
				if (cacheFile.exists()){
					cacheFile.delete();
				}
			}
		}
    }
	 
	/**草稿 更新草稿*/
	public Post loadIfReady(){
    	// Builds a new Post from the current fields and attachment, marks it as a draft, and
    	// writes it with DbManager. The caller gets the same object back.
    	Post post=new Post();
    	post.setContent(commentEdit.getText().toString());
    	post.setTitle(themeEdit.getText().toString());
    	post.setShowtime(new SimpleDateFormat("").format(Calendar.getInstance().getTime()));
    	post.setCreatetime(System.currentTimeMillis()+"");
    	post.setTopicType(topicType);
    	post.setFromtype(fromType);
    	post.setIsPraise(0);
    	// This is only a provisional value. Both branches below always overwrite the topic id.
    	post.setTopic_id(System.currentTimeMillis());
    	post.setLabelId(labelId);
    	post.setLabelName(labelName);
    	post.setDrafts(true);
    	post.setReplayCount("0");
    	PostUser postUser=new PostUser();
    	postUser.setAccount_id(MyApplication.getInstance().getAccountId());
    	postUser.setAccount_icon(MyApplication.getInstance().getAccount().getAccount_icon());
    	postUser.setNick_name(MyApplication.getInstance().getAccount().getNick_name());
    	post.setTopic_tag(tag);
    	post.setUser(postUser);
		post.setType("2");//来自点评
		post.setReceiver(receiver);
		post.setClassId(classId);
		post.setClassName(className);
    	// Only the attachment matching topicType is copied. Photos come from the adapter's current
    	// list, and video or voice comes from localPath.
    	if ("image".equals(topicType)) {//图片
    		List<PostImage> imagelist=new ArrayList<PostImage>();
			for (int i = 0; i < photoAdapter.photos.size(); i++) {
				PostImage image=new PostImage();
				image.setImage(photoAdapter.photos.get(i).getOriginalPath());
				imagelist.add(image);
			}
			post.setImagelist(imagelist);
		}else if ("video".equals(topicType)) {//少视频
			PostVideo video=new PostVideo();
			video.setLocal_url(localPath);
			post.setVideolist(video);
		}else if ("voice".equals(topicType)) {//少音频
			PostVoice voice=new PostVoice();
			voice.setVoice_time(voiceTime);
			voice.setLocal_url(localPath);
			post.setVoicelist(voice);
		}
    	// A new draft takes the first stored post's id plus 8000: a stored id of 12 gives 8012,
    	// and an empty table or a DbException gives 1. An existing draft reuses topicId, which
    	// must be numeric or parseLong throws NumberFormatException.
    	if (StringUtils.isEmpty(topicId)) {
    		try {
    			Post maxPost=DbManager.getInstance().getDbUtils().findFirst(Selector.from(Post.class).orderBy(""));
				if (maxPost!=null) {
					post.setTopic_id(maxPost.getId()+8000);
				}else {
					post.setTopic_id(1);
				}
			} catch (DbException e) {
				post.setTopic_id(1);
			}
		}else {
			post.setTopic_id(Long.parseLong(topicId));
		}
    	DbManager.getInstance().saveOrUpdatePost(post,"",true);
		return post;
    }
	 
	@Override
	public void onTabReselected(int position) {
		// Called by the indicator in the label popup. It stores the chosen label's index, id and
		// name, then closes the popup. The popup exists here because onTypeChoose creates it
		// before registering this listener.
		selectedLabelIndex=position;
		btnChooseType.setText(labels.get(position).getLabel_name());
		labelId=labels.get(position).getLabel_id();
		labelName=labels.get(position).getLabel_name();
		typePopup.dismiss();
	}

	@Override
	protected void onDataReceived(Message msg) {
		Intent intent=new Intent();
		// When type is 1 or fromType is 2, msg.obj is treated as a Post. The other case passes
		// msg.obj back under "bookbote" as a Serializable.
		if (type==1||fromType==2) {//草稿发送成功
			Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
			AppPrefs.setFresh(true);
			Post p=(Post) msg.obj;
			// Only a fresh post, meaning no draft was loaded, gets the title and label copied in
			// and is saved locally as a non-draft. Its update time is set equal to its creation
			// time.
			if (post==null) {
				p.setTitle(themeEdit.getText().toString());
				p.setLabelId(labelId);
				p.setLabelName(labelName);
				p.setUpdatetime(p.getCreatetime());
				p.setDrafts(false);
				intent.putExtra("post", p);
				DbManager.getInstance().savePost(p,type+"",labelId,classId,MyApplication.getInstance().getSchoolId());
			}
		}else {
			intent.putExtra("bookbote", (Serializable)msg.obj);
			Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
		}
		// Every successful response ends the screen with RESULT_OK and the intent built above,
		// then applies transition 5.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
		LoginNavigator.overrideTransition(getActivity(), 5);
	}

	@Override
	protected void onErrorReceived(Message msg) {
		ToastHelper.showToast("");
	}

	@Override
	public void onLazyReset() {
		super.onLazyReset();
		// With unsent input, fromType 1 or 2 offers to save a draft, and fromType 3 asks to
		// confirm leaving. With no input the screen closes at once.
		if (hasContent||isThemeEdit) {//有改动
			if (fromType==1||fromType==2) {//草稿箱
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setMessage("是否保存草稿箱?");
				builder.setPositiveButton("", new DraftSaveDialogListener(this));
				builder.setNegativeButton("", new CancelDialogListener(this));
				builder.show();
			}else if (fromType==3) {//点评
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setMessage("您有编辑内容暂未发送，确定退出？");
				builder.setPositiveButton("", new FinishDialogListener(this));
				builder.setNegativeButton("", null);
				builder.show();
			}
		}else {
			getActivity().finish();
			LoginNavigator.overrideTransition(getActivity(), 5);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Request 111 is the photo picker, and any other code
		// is treated as a video result carrying "path" and "imagePath".
		if (getActivity().RESULT_OK==resultCode) {
			if (requestCode==111) {
				//photo
				emoticonsBar.setMediaVisible(false, fromType);
					topicType="image";
					btnPost.setEnabled(true);
					mediaContainer.removeAllViews();
						photoGrid = (NoScrollGridView) LayoutInflater.from(getActivity()).inflate(R.layout.mygridview, null);
						mediaContainer.addView(photoGrid, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					// The grid holds at most 3 photos for fromType 3, and 9 otherwise.
					photoAdapter = new PhotoGridAdapter(getActivity(),this,fromType==3?3:9);
					photoGrid.setAdapter(photoAdapter);
					PhotoSelectBean mPhotoSelectBean = (PhotoSelectBean) data.getSerializableExtra("photos");
					// The bean's map replaces the whole photo set. Each pick returns the complete
					// selection, not just the added photos.
					photoAdapter.setPhotos(mPhotoSelectBean.getMap());
					photoAdapter.notifyDataSetChanged();
					hasContent=true;
					// This check decides the final enabled state after the earlier
					// setEnabled(true), so photos alone leave the button disabled until the title
					// has been edited.
					if (isThemeEdit) {
						btnPost.setEnabled(true);
					}else {
						btnPost.setEnabled(false);
					}
			}else {
				//video
				emoticonsBar.setMediaVisible(false, fromType);
				topicType="video";
				// The video file path is kept in localPath, so deleting the attachment later
				// removes this file.
				localPath=data.getStringExtra("path");
				imagePath=data.getStringExtra("imagePath");
				mediaContainer.removeAllViews();
					View mediaView=LayoutInflater.from(getActivity()).inflate(R.layout.item_media_post, null);
					ImageView ivMedia=(ImageView) mediaView.findViewById(R.id.iv_media);
					ImageView iv_delete_vedio=(ImageView) mediaView.findViewById(R.id.iv_delete_vedio);
					iv_delete_vedio.setOnClickListener(this);
					// The separate thumbnail path from the result is shown in the preview, and
					// imagePath is saved so the view can be rebuilt.
					ImageLoader.getInstance().displayImage(this, ivMedia, imagePath);
					ivMedia.setOnClickListener(new ShareClickListener(this));
					mediaContainer.addView(mediaView,android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					hasContent=true;
					if (isThemeEdit) {
						btnPost.setEnabled(true);
					}
			}
			
			
		}
	}

	/** 收起软键盘 */
	void hideKeyboard() {
		DensityUtil.hideKeyboard(getActivity());
	}

	@OnClick(R.id.common_cancel)
	public void onCancel(View v){
		DensityUtil.hideKeyboard(getActivity());
		getActivity().onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// Starts recording. The start time is noted for the duration, the animated icon is shown
		// in place of the start button, and SpeexRecorder writes to a new timestamped localPath.
		if (v.getId() == R.id.btn_record){
			VoicePlayer.getInstance(getActivity()).stop();
			recordStartTime = System.currentTimeMillis();
			recordIcon.setImageResource(R.drawable.progress_recording_voice);
			AnimationDrawable anima=(AnimationDrawable) recordIcon.getDrawable();
			anima.start();
			recordClickLayout.setVisibility(View.GONE);
			recordCtrlLayout.setVisibility(View.VISIBLE);
			// The voice subdirectory is created before the recorder thread starts.
			localPath=AppPaths.fileDir+""+System.currentTimeMillis()+"";
			File fileDir=new File(AppPaths.fileDir+"/voice");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// The recorder runs on its own thread. Its recording flag is set right after the
			// thread starts, and cleared only by resetMedia and onDestroy.
			recorder=new SpeexRecorder(localPath);
			new Thread(recorder).start();
			recorder.setRecording(true);
		}else if (v.getId() == R.id.iv_record){
			//add playing event
			resetMedia(false);//暂停播放，并关闭录音文件
			// resetMedia(false) above stops recording but keeps the file, so the finished clip can
			// be attached here.
			mediaContainer.removeAllViews();
			View mediaView=LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_post, null);
			ProgressBar progressBar=(ProgressBar) mediaView.findViewById(R.id.progressBar1);
			ImageView mediaPlay=(ImageView) mediaView.findViewById(R.id.imageView1);
			ImageView deleteVoice=(ImageView) mediaView.findViewById(R.id.iv_delete_voice);
			TextView tvTime=(TextView) mediaView.findViewById(R.id.tv_time);
			SimpleDateFormat voiceFormat=new SimpleDateFormat("");
			// UTC keeps the device's offset from being added when the elapsed milliseconds are
			// formatted as if they were a time.
			voiceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			voiceTime=voiceFormat.format(System.currentTimeMillis()-recordStartTime);
			tvTime.setText(voiceTime);
			deleteVoice.setOnClickListener(this);
			mediaPlay.setOnClickListener(new ThumbClickListener(this,progressBar,mediaPlay));
			topicType="voice";
			mediaContainer.addView(mediaView,android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			emoticonsBar.setMediaVisible(false, fromType);
			hasContent=true;
			if (isThemeEdit) {
				btnPost.setEnabled(true);
			}
		}else if (v.getId() == R.id.iv_delete_vedio 
				|| v.getId() == R.id.iv_delete_voice){
			// Handles both delete buttons. Playback is stopped, the attachment view and its file
			// are removed, and the state returns to having no attachment.
			VoicePlayer.getInstance(getActivity()).stop();
			emoticonsBar.setMediaVisible(true, fromType);
			mediaContainer.removeAllViews();
			File cacheFile=new File(localPath);
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			topicType=null;
			localPath=null;
			// hasContent is cleared only if the body text is empty too. Review mode (fromType 3)
			// keeps the post button's current state.
			if (StringUtils.isEmpty(commentEdit.getText().toString())) {
				hasContent=false;
				if (fromType!=3) {
					btnPost.setEnabled(false);
				}
			}
		}else if (v.getId() == R.id.iv_delete) {//删除photo
			// The tag on the delete view is the photo's position in the adapter.
			photoAdapter.removePhoto((Integer) v.getTag());
			
			// Removing the last photo clears the grid and shows the media entry again, using the
			// same rule as the video and voice delete.
			if (photoAdapter.photos.size() == 0) {
				mediaContainer.removeAllViews();
				emoticonsBar.setMediaVisible(true, fromType);
				if (StringUtils.isEmpty(commentEdit.getText().toString())) {
					hasContent=false;
					if (fromType!=3) {
						btnPost.setEnabled(false);
					}
				}
			}
		}else if (v.getId() == R.id.iv_image) {
			int position = (Integer) v.getTag();
			// The tapped cell opens the picker only when it is the last cell and the selection is
			// below the limit. For example, with fromType 3 and 2 photos picked, the last cell
			// opens the picker; with 3 picked, every cell opens the viewer.
			if (photoAdapter.selectedPhotos.size() < ((fromType==3)?3:9) && position == (photoAdapter.getCount() - 1)) {
				Intent intent = new Intent(getActivity(), PhotoSelectorActivity.class);
				intent.putExtra("maxCount", (fromType==3)?3:9);
				PhotoSelectBean mPhotoSelectBean = new PhotoSelectBean(photoAdapter.selectedPhotos);
				intent.putExtra("photoSelectBean", mPhotoSelectBean);
				startActivityForResult(intent,111);
				LoginNavigator.overrideTransition(getActivity(), 1);
			} else {
				// The viewer gets every photo's original path and the tapped position, and scales
				// up from the tapped view.
				List<PostImage> imagesList=new ArrayList<PostImage>();
				for (int i = 0; i < photoAdapter.photos.size(); i++) {
					PostImage image=new PostImage();
					image.setImage(photoAdapter.photos.get(i).getOriginalPath());
					imagesList.add(image);
				}
				ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, 0, 0);
				Intent intent = new Intent(getActivity(), PhotosActivity.class);
				intent.putExtra("imagesList", (Serializable)imagesList);
				intent.putExtra("position", position);
				ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
			}
		}else if (v.getId() == R.id.tv_receiver) {
			// Offers the two receiverNames entries. The chosen index is handled by
			// ActionItemClickListener.
			ActionSheetDialog sheetDialog=new ActionSheetDialog(getActivity(), receiverNames, null);
			sheetDialog.isTitleShow(false).show();
			sheetDialog.setOnOperItemClickL(new ActionItemClickListener(this, sheetDialog));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This ends a recording that is still running when the fragment is destroyed.
		if (recorder!=null) {
			recorder.setRecording(false);
		}
	}
	
	/** 生命周期 */
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** 保存状态 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves every field that setViewData reads back under the same keys. The text of the two
		// edit fields is not included here.
		outState.putInt("tag", tag);
		outState.putInt("fromtype", fromType);
		outState.putInt("isSelected", selectedLabelIndex);
		outState.putSerializable("post", post);
		outState.putString("topic_id", topicId);
		outState.putString("classID", classId);
		outState.putString("class_name", className);
		outState.putSerializable("labels", (Serializable)labels);
		outState.putInt("type", type);
		outState.putBoolean("isThemeEdit", isThemeEdit);
		outState.putLong("auth_id", authId);
		outState.putInt("labelId", labelId);
		outState.putString("labelName", labelName);
		outState.putInt("receiver", receiver);
		outState.putString("topicType", topicType);
		outState.putString("localPath", localPath);
		outState.putString("imagePath", imagePath);
		outState.putString("voiceTime", voiceTime);
		// Photos are saved only while a grid is showing. The selection is wrapped in the same bean
		// type that the picker returns.
		if (photoAdapter!=null && mediaContainer.getChildCount()>0) {
			outState.putSerializable("photos", new PhotoSelectBean(photoAdapter.selectedPhotos));
		}
	}


	/** Once the texts are back, shows again the attachment that was on the screen before it was rebuilt. */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Photo and video restore replay onActivityResult with the saved values, so the same
		// view-building code runs. Voice has no such branch there, so its view is built inline.
		if (savedInstanceState!=null && savedInstanceState.containsKey("photos") && "image".equals(topicType)) {
			onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("photos", savedInstanceState.getSerializable("photos")));
		}else if (savedInstanceState!=null && "video".equals(topicType)) {
			onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("path", localPath).putExtra("imagePath", imagePath));
		}else if (savedInstanceState!=null && "voice".equals(topicType)) {
			// The start time of the clip is not saved, so the saved voiceTime text is shown
			// instead of being computed again.
			View mediaView=LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_post, null);
			ProgressBar progressBar=(ProgressBar) mediaView.findViewById(R.id.progressBar1);
			ImageView mediaPlay=(ImageView) mediaView.findViewById(R.id.imageView1);
			((TextView) mediaView.findViewById(R.id.tv_time)).setText(voiceTime);
			mediaView.findViewById(R.id.iv_delete_voice).setOnClickListener(this);
			mediaPlay.setOnClickListener(new ThumbClickListener(this,progressBar,mediaPlay));
			mediaContainer.addView(mediaView,android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			emoticonsBar.setMediaVisible(false, fromType);
			hasContent=true;
			if (isThemeEdit) {
				btnPost.setEnabled(true);
			}
		}
	}

	@OnClick(R.id.btn_choose_type)
	public void onTypeChoose(View v){
		// The label view and popup are created once and reused. Each opening refreshes the tabs,
		// the listener and the selected index.
		if (typeLabelView==null) {
			typeLabelView=LayoutInflater.from(getActivity()).inflate(R.layout.type_label, null, false);
		}
		ImageView imageView=(ImageView) typeLabelView.findViewById(R.id.imageView1);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) imageView.getLayoutParams();
		int[] location=new int[2];
		btnChooseType.getLocationOnScreen(location);
		// The arrow's left margin is the horizontal centre of the button on screen: a button at x
		// 100 with width 80 gives a margin of 140.
		params.leftMargin=location[0]+btnChooseType.getWidth()/2;
		if (typePopup==null) {
			// The -1 and -2 sizes are MATCH_PARENT and WRAP_CONTENT, so the popup spans the full
			// width and fits its height to the labels.
			typePopup=new PopupWindow(typeLabelView, -1, -2, true);
		}
		// A fully transparent background is set, because PopupWindow needs a background drawable
		// to close on outside touches.
		ColorDrawable colorDrawable=new ColorDrawable(0x00ff0000);
		typePopup.setBackgroundDrawable(colorDrawable);
		ChooseLabelIndicator indicator=(ChooseLabelIndicator) typeLabelView.findViewById(R.id.indicator);
		indicator.setTabs(labels);
		indicator.setOnTabReselectedListener(this);
		indicator.setCurrentItem(selectedLabelIndex);
		typePopup.showAsDropDown(btnChooseType, 0, 4);
		typePopup.setOutsideTouchable(true);
		typePopup.setFocusable(true);
		typePopup.update();
	}
	
	@OnClick(R.id.btn_post)
	public void onPost(View v){
		DensityUtil.hideKeyboard(getActivity(), commentEdit);
		// Review mode (fromType 3) sends through ContactSendThread. Every other fromType builds a
		// PostRequest for TopicSendThread. Both check the network first and show a progress dialog
		// before the thread starts.
		if (fromType==3) {//点评
			
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setMessage("未发送成功，是否退出?");
				builder.setPositiveButton("", new ExitClickListener(this));
				builder.setNegativeButton("", null);
				builder.show();
				return;
			}
			
			progressDialog=ProgressDialog.show(getActivity(), null, "");
			new ContactSendThread(this).start();
		}else {//社区
			
			// Without a network, this branch offers to keep the input as a draft instead of
			// sending it.
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setMessage("无网络，是否保存草稿箱?");
				builder.setPositiveButton("", new DraftSaveAndExitListener(this));
				builder.setNegativeButton("", new LeaveDialogListener(this));
				builder.show();
				return;
			}
			
			PostRequest topicRequest=new PostRequest();
			topicRequest.setTopic_id(topicId);
			// Label 19 sends its label name as the city; every other label sends the stored GPS
			// city.
			topicRequest.setCity((labelId!=19?(AppPrefs.getGpsCity()):labelName));
			topicRequest.setAccount_id(MyApplication.getInstance().getAccount().getAccount_id());
			// Label 1, or an empty classId, sends class "-1"; otherwise the class id is sent.
			topicRequest.setClass_id(labelId==1||StringUtils.isEmpty(classId)?"-1":classId);
			topicRequest.setSchool_id(MyApplication.getInstance().getSchoolId());
			topicRequest.setTitle(themeEdit.getText().toString());
			topicRequest.setLabel_id(labelId);
			topicRequest.setLabel_Name(labelName);
			topicRequest.setContent(commentEdit.getText().toString());
			topicRequest.setTopic_zone(fromType==1?"school":"community");//school 班级内
			topicRequest.setSchool_name(MyApplication.getInstance().getAccount().getUserSchool().getSchool_name());
			topicRequest.setClass_name(labelId==1?"":MyApplication.getInstance().getAccount().getUserSchool().getClass_name());
			topicRequest.setFileType(topicType);
			topicRequest.setFileTime(voiceTime);
			// Site is 1 when tag is 0. Otherwise it is the label id for labels 1 and 2, and 1 for
			// any higher label: tag 1 with label 2 gives 2, and with label 5 gives 1.
			topicRequest.setSite(tag==0?1:(labelId>2?1:labelId));//logo
			topicRequest.setTag(tag);//tab标签
			topicRequest.setReceiver(receiver);
			progressDialog=ProgressDialog.show(getActivity(), null, "");
			new TopicSendThread(this, topicRequest).start();
		}
		
	}
	
	/**
	 * Field initializers, so these listeners exist before setViewData attaches them to both edit
	 * fields.
	 */
	View.OnFocusChangeListener focusListener=new EditFocusListener(this);
	TextWatcher themeWatcher=new ContentTextWatcher(this);
	TextWatcher commentWatcher=new ReplyTextWatcher(this);
	@Override
	protected void setViewData(Bundle savedInstanceState) {
		super.setViewData(savedInstanceState);
		
		// Saved state takes priority over the arguments. The arguments are read only when there is
		// no saved state and no draft is held yet.
		if (savedInstanceState != null) {
			tag = savedInstanceState.getInt("tag", 0);
			authId=savedInstanceState.getLong("auth_id");
			isThemeEdit=savedInstanceState.getBoolean("isThemeEdit");
			classId = savedInstanceState.getString("classID");
			fromType=savedInstanceState.getInt("fromtype");
			selectedLabelIndex=savedInstanceState.getInt("isSelected");
			post=(Post) savedInstanceState.getSerializable("post");
			topicId=savedInstanceState.getString("topic_id");
			labels=(List<Label>) savedInstanceState.getSerializable("labels");
			type=savedInstanceState.getInt("type");
			className = savedInstanceState.getString("class_name");
			labelId=savedInstanceState.getInt("labelId");
			labelName=savedInstanceState.getString("labelName");
			receiver=savedInstanceState.getInt("receiver");
			topicType=savedInstanceState.getString("topicType");
			localPath=savedInstanceState.getString("localPath");
			imagePath=savedInstanceState.getString("imagePath");
			voiceTime=savedInstanceState.getString("voiceTime");
		}else if(post==null) {
			tag = getArguments().getInt("tag", 0);
			labels=(List<Label>) getArguments().getSerializable("labels");
			type=getArguments().getInt("type");
			// ShowKeyboardRunnable is posted 200 ms later, and only on a fresh start.
			new Handler().postDelayed(new ShowKeyboardRunnable(this),200);
			className = getArguments().getString("class_name");
			classId = getArguments().getString("classID");
			selectedLabelIndex=getArguments().getInt("position", 0);
			post=(Post) getArguments().getSerializable("post");
			fromType=getArguments().getInt("from_type",0);
			topicId=getArguments().getString("topic_id");
			authId=getArguments().getLong("auth_id",0L);
		}
		
		// Review mode (fromType 3) uses only the title field and hides the body field and its
		// divider.
		if (fromType==3) {//点评
			themeEdit.setHint("记录宝宝精彩时刻");
			line.setVisibility(View.INVISIBLE);
			commentEdit.setVisibility(View.GONE);
			emoticonsBar.setMediaVisible(true, fromType);
		}
		
		// A draft passed as an argument overrides the ids, label, class, receiver and tag. A type
		// that is not numeric falls back to 2.
		if ((fromType==1||fromType==2) && savedInstanceState==null) {// a restored screen has its label and receiver
			if (post!=null) {
				topicId=post.getTopic_id()+"";
				fromType=post.getFromtype();
				labelId=post.getLabelId();
				labelName=post.getLabelName();
				classId=post.getClassId();
				className = post.getClassName();
				receiver=post.getReceiver();
				try {
					type=Integer.parseInt(post.getType());
				} catch (Exception e) {
					type=2;
				}
				tag = post.getTopic_tag();
				// The draft's label is looked up by id. If it is absent, it replaces the first
				// entry: labels [A, B] with an unknown draft label become [draft, B], with index
				// 0.
				if (fromType!=1 && labels!=null) {
					boolean finded = false;
					for (int i = 0; i < labels.size(); i++) {
						if (labelId==labels.get(i).getLabel_id()) {
							selectedLabelIndex = i;
							labels.get(i).setLabel_id(labelId);
							labels.get(i).setLabel_name(labelName);
							finded = true;
							break;
						}
					}
					if (!finded) {
						selectedLabelIndex = 0;
						labels.remove(0);
						Label label = new Label();
						label.setLabel_id(labelId);
						label.setLabel_name(labelName);
						labels.add(0, label);
					}
				}
			}else if (labels!=null) {// without labels the database fallback below loads them
				// A new post takes its label from the position passed in the arguments.
				labelId=labels.get(selectedLabelIndex).getLabel_id();
				labelName=labels.get(selectedLabelIndex).getLabel_name();
			}
		}
		if (tag == 1) {
			titleView.setText("");
		} else {
			// 本地
			if (fromType==3) {//点评
				titleView.setText("");
			}else {
				titleView.setText("");
			}
		}
    	// labelName is fixed by this point, taken from saved state, the draft or the initial
    	// position.
    	btnChooseType.setText(labelName);
		
		emoticonsBar.setEt_chat(themeEdit);
		emoticonsBar.setBuilder(EmoticonsUtils.getBuilder());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The recording panel is inflated here and handed to the emoticon bar. Its two buttons
		// route to onClick.
		View view = inflater.inflate(R.layout.view_radio, null);
		recordClickLayout = (LinearLayout) view.findViewById(R.id.layout_record_click);
		recordCtrlLayout = (LinearLayout) view.findViewById(R.id.layout_record_ctrl);
		recordButton = (ImageButton) view.findViewById(R.id.btn_record);
		recordIcon = (ImageButton) view.findViewById(R.id.iv_record);
		recordButton.setOnClickListener(this);
		recordIcon.setOnClickListener(this);
		emoticonsBar.add(view);
		
		emoticonsBar.setOnKeyBoardBarViewListener(new PostKeyBoardListener(this));
		emoticonsBar.getEmoticonsPageView().addIViewListener(new EmoticonViewListener(this));
		themeEdit.addTextChangedListener(themeWatcher);
		commentEdit.addTextChangedListener(commentWatcher);
		themeEdit.setOnFocusChangeListener(focusListener);
		commentEdit.setOnFocusChangeListener(focusListener);
		// fromType 2 loads the labels of its type from the database if none were passed, then
		// drops the first label on a fresh start. An initial position of 1 becomes 0.
		if (fromType==2) {//育儿交流 不显示  查看日记类
    		if (labels==null) {//首次发送 时获取labels 本地查询比较
				try {
					labels=DbManager.getInstance().getDbUtils().findAll(Selector.from(Label.class).where("labelType", "=", fromType));
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
    		if (savedInstanceState == null) {// a restored list is trimmed already
    			labels.remove(0);
    			selectedLabelIndex--;
    		}
    		tvReceiver.setVisibility(View.GONE);
		}else if (fromType==1) {//社区类型
			btnChooseType.setVisibility(View.GONE);
			tvReceiver.setVisibility(View.VISIBLE);
			// Label 1 lets the user pick a receiver from receiverNames. Label 2 shows the class
			// name without a picker. Other labels hide the receiver row.
			if (labelId==1) {
				tvReceiver.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_see, 0, R.drawable.ic_arrow, 0);
				tvReceiver.setText(receiverNames[receiver]);
				tvReceiver.setOnClickListener(this);
			}else if (labelId==2) {//同园和家长可见
				tvReceiver.setText(className);
				tvReceiver.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_see, 0, 0, 0);
			}else {
				tvReceiver.setVisibility(View.GONE);
			}
		}else if (fromType==3) {//点评
    		tvReceiver.setVisibility(View.GONE);
    		btnChooseType.setVisibility(View.GONE);
		}
		
		// A draft's text and attachment are shown only on a fresh start. After recreation,
		// onViewStateRestored rebuilds the attachment instead.
		if (post!=null && savedInstanceState==null) {
			themeEdit.setText(post.getTitle());
			if (!StringUtils.isEmpty(post.getTitle())) {
				isThemeEdit=true;
			}
			
			commentEdit.setText(post.getContent());
			if (!StringUtils.isEmpty(post.getContent())) {
				hasContent=true;
			}
			topicType=post.getTopicType();
			if ("image".equals(topicType)) {
				hasContent=true;
				emoticonsBar.setMediaVisible(false, fromType);
				// Photos are keyed by their path in insertion order, so duplicate paths in the
				// draft collapse into a single grid entry.
				LinkedHashMap<String, PhotoModel> map=new LinkedHashMap<String, PhotoModel>();
				for (int i = 0; i< post.getImagelist().size(); i++) {
					PhotoModel model=new PhotoModel();
					model.setOriginalPath(post.getImagelist().get(i).getImage());
					map.put(post.getImagelist().get(i).getImage(), model);
				}
					mediaContainer.removeAllViews();
					photoGrid = (NoScrollGridView) LayoutInflater.from(getActivity()).inflate(R.layout.mygridview, null);
					mediaContainer.addView(photoGrid, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					photoAdapter = new PhotoGridAdapter(getActivity(),this,fromType==3?3:9);
					photoGrid.setAdapter(photoAdapter);
					photoAdapter.setPhotos(map);
					photoAdapter.notifyDataSetChanged();
			}else if ("video".equals(topicType)) {
				hasContent=true;
				emoticonsBar.setMediaVisible(false, fromType);
				PostVideo postVideo=post.getVideolist();
				// The draft's local file is also written into video_url, so the Post object now
				// points at that local file.
				localPath=postVideo.getLocal_url();
				postVideo.setVideo_url(localPath);
				mediaContainer.removeAllViews();
					View mediaView=LayoutInflater.from(getActivity()).inflate(R.layout.item_media_post, null);
					ImageView ivMedia=(ImageView) mediaView.findViewById(R.id.iv_media);
					ImageView iv_delete_vedio=(ImageView) mediaView.findViewById(R.id.iv_delete_vedio);
					iv_delete_vedio.setOnClickListener(this);
					// A draft keeps only the video file; its frame stands in for the thumbnail.
					ImageLoader.getInstance().displayImage(this, ivMedia, localPath);
					ivMedia.setOnClickListener(new ShareVideoClickListener(this));
					mediaContainer.addView(mediaView,android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}else if ("voice".equals(topicType)) {
				hasContent=true;
				emoticonsBar.setMediaVisible(false, fromType);
				// Only the path and the stored duration text come back from the draft, because
				// there is no start time to compute the duration from.
				localPath=post.getVoicelist().getLocal_url();

				mediaContainer.removeAllViews();
					View mediaView=LayoutInflater.from(getActivity()).inflate(R.layout.item_radio_post, null);
					ProgressBar progressBar=(ProgressBar) mediaView.findViewById(R.id.progressBar1);
					ImageView mediaPlay=(ImageView) mediaView.findViewById(R.id.imageView1);
					ImageView deleteVoice=(ImageView) mediaView.findViewById(R.id.iv_delete_voice);
					TextView tvTime=(TextView) mediaView.findViewById(R.id.tv_time);
					tvTime.setText(post.getVoicelist().getVoice_time());
					deleteVoice.setOnClickListener(this);
					mediaPlay.setOnClickListener(new ThumbPlayListener(this, progressBar, mediaPlay));
					topicType="voice";
					mediaContainer.addView(mediaView,android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
			// A draft enables posting only when both a title and some content, either body text or
			// an attachment, were restored.
			if (isThemeEdit&&hasContent) {
				btnPost.setEnabled(true);
			}
			
		}
		
	}


	@Override
	protected View onUserCreateView(LayoutInflater inflater,
			ViewGroup container) {
		// The inflated layout is kept in rootView. The @ViewInject fields are filled here and stay
		// null until this runs.
		rootView=inflater.inflate(R.layout.post_comment, container,false);
		ViewUtils.inject(this, rootView);
		return rootView;
	}


	@Override
	protected void lazyLoad(boolean fromPrepare) {
		
	}
}
