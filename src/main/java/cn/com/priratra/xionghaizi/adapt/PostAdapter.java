/*
 * Binds posts to list rows and handles taps inside them. With type 2, rows use the draft layout,
 * which has a delete action; otherwise the feed layout adds the author's avatar and name plus
 * praise and comment counts. Every row then shows a title, time and text, and one content area
 * chosen by topic type: image thumbnails, a video thumbnail or a voice player. getView stores the
 * data each tap needs as tags on the tapped views, and onClick reads them back by view id to play
 * voice, open the video, praise, open the photo viewer or confirm a draft deletion.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostVideo;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.util.VoicePlayer;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子列表适配器，type 为 2 时显示草稿
 */
public final class PostAdapter extends BaseListAdapter<Post> implements
        View.OnClickListener {
    /**
     * A value of 2 selects draft rows; any other value selects feed rows. It is set only in the
     * constructor, so it never changes for a given adapter.
     */
    private int type;
    /**
     * When true, tapping praise shows a visitor warning instead of praising.
     */
    private boolean readOnly;
	private FragmentActivity activity;

    private PostAdapter(Context context, List<Post> items) {
		super(context, items);
		// The cast throws ClassCastException unless the context is a FragmentActivity, which
		// fragment replacement and the activity launch in onClick require.
		this.activity = (FragmentActivity) context;
	}

	public PostAdapter(Context context, List<Post> posts, Post post, int type, boolean readOnly) {
		this(context, posts);
        this.extra = post;
        this.type = type;
        this.readOnly = readOnly;
    }

    @Override
    public final View getView(final int position, View convertView,
            ViewGroup parent) {
        Post post = items.get(position);
        PostViewHolder holder;
        View view = convertView;
        // Rows are inflated against parent without being attached, so the list's layout params
        // apply. Since type is fixed, every recycled view has the same layout, and holder fields
        // that belong only to the other layout stay null.
        if (view == null) {
        	holder = new PostViewHolder();
        	// The draft layout supplies the delete view, while the feed layout supplies the avatar
        	// and praise views.
        	if (type == 2) {// 草稿
            	view = LayoutInflater.from(context).inflate(R.layout.item_post_draft, parent,false);
                holder.deleteText = (TextView) view.findViewById(R.id.delete);				
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.item_post_new, parent, false);
				holder.userAvatar=(ImageView) view.findViewById(R.id.iv_user_img);
				holder.praiseIcon = (ImageView) view.findViewById(R.id.ic_praise);
				holder.praiseCountText = (TextView) view.findViewById(R.id.tv_praise);
				holder.praiseLayout = (LinearLayout) view.findViewById(R.id.layout_praise);
			}
			
			// The views below are looked up for both layouts, because the binding that follows
			// uses them for either type.
			holder.contentLayout = (LinearLayout) view.findViewById(R.id.layout_post_contain);
			holder.imageLayout = (LinearLayout) view.findViewById(R.id.layout_post_contain_image);
			holder.image0 = (ImageView) view.findViewById(R.id.post_contain_image);
			holder.image1 = (ImageView) view.findViewById(R.id.post_contain_image1);
			holder.image2 = (ImageView) view.findViewById(R.id.post_contain_image2);
			holder.image3 = (ImageView) view.findViewById(R.id.post_contain_image3);
			holder.mediaLayout = (LinearLayout)view.findViewById(R.id.layout_post_contain_media);
			holder.mediaImage = (ImageView) view.findViewById(R.id.iv_media);
			holder.videoLayout = (LinearLayout)view.findViewById(R.id.contain_video);
			holder.radioLayout = (LinearLayout)view.findViewById(R.id.layout_post_contain_radio);
			holder.voiceProgress = (ProgressBar) view.findViewById(R.id.progressBar1);
			holder.voicePlayButton = (ImageView) view.findViewById(R.id.imageView1);
			holder.voiceTime = (TextView) view.findViewById(R.id.tv_radio_time);
			holder.praiseCommentLayout=(RelativeLayout) view.findViewById(R.id.layout_praise_comment);
			holder.descText = (TextView) view.findViewById(R.id.tv_desc);
			holder.usernameText = (TextView) view.findViewById(R.id.tv_username);
			holder.themeText = (TextView) view.findViewById(R.id.tv_theme);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.commentText = (TextView) view.findViewById(R.id.tv_comment);
			
            view.setTag(holder);
        } else {
            holder = (PostViewHolder) view.getTag();
        }
        
        // Feed rows only. A post without a user gets an empty nick name and an empty avatar
        // source.
        if (type != 2) {
        	holder.usernameText.setText(post.getUser()==null?"":post.getUser().getNick_name());
        	// The avatar is cropped to a circle, and the default icon shows while it loads or if
        	// loading fails.
        	Glide.with(context).load(post.getUser()==null?"":post.getUser().getAccount_icon())
        	.bitmapTransform(new CropCircleTransformation(context))
        	.placeholder(R.drawable.ic_default)
        	.error(R.drawable.ic_default)
        	.into(holder.userAvatar);
        	
        	holder.praiseCommentLayout.setVisibility(View.VISIBLE);
            // An already-praised post gets the filled heart and no click handler, which also
            // clears a handler left over from a recycled row. Otherwise the praise layout carries
            // the holder as its plain tag and the post under indicator, and onClick reads both
            // back.
            if (post.getIsPraise() == 1) {
                holder.praiseIcon.setImageResource(R.drawable.ic_love_sel);
                holder.praiseLayout.setOnClickListener(null);
            } else {
                holder.praiseIcon.setImageResource(R.drawable.ic_love_nor);
                holder.praiseLayout.setTag(holder);
                holder.praiseLayout.setTag(R.id.indicator, post);
                holder.praiseLayout.setOnClickListener(this);
            }
            // Count values are appended to an empty string, so setText receives text; an int
            // passed directly would be taken as a resource id.
            holder.commentText.setTag(post);
            holder.commentText.setOnClickListener(this);
            holder.commentText.setText(post.getReplayCount()+"");
            holder.praiseCountText.setText(post.getPraiseCount()+"");
        } else {
            // Draft rows tag the delete view with the row position, which DeleteDraftListener
            // later reads to know which item to remove.
            holder.deleteText.setTag(position);
            holder.deleteText.setOnClickListener(this);
        }

        // Inside brackets, | is a literal, so this strips every carriage return, newline, tab and
        // | character, keeping the title on one line. The content below is cleaned the same way.
        holder.themeText.setText(post.getTitle().replaceAll("[\r|\n|\t]", "").trim());
        holder.timeText.setText(post.getShowtime());
        if (StringUtils.isEmpty(post.getContent())) {
            holder.descText.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(post.getContent().replaceAll("[\r|\n|\t]", "").trim());
        }

        // Each known topic type shows one of the image, media and voice areas and hides the
        // others. An unknown type hides the whole content area.
        if ("image".equals(post.getTopicType())) {// 图片
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.mediaLayout.setVisibility(View.GONE);
            holder.radioLayout.setVisibility(View.GONE);
            // Drafts load each image's getImage source and other posts its getSubimage source.
            // Every thumbnail is center-cropped to 90 by 90 with the default photo as placeholder
            // and error image.
            List<PostImage> imageList = post.getImagelist();
            if (imageList == null || imageList.isEmpty()) {
                holder.imageLayout.setVisibility(View.GONE);
            } else {
                // At most three thumbnails are loaded. Each visible thumbnail is tagged with its
                // index under btn_code and with the whole list under image, and onClick passes
                // both to PhotosActivity. For example, two images show image0 and image1, tagged 0
                // and 1, and hide image2 and image3.
                if (imageList.size() == 1) {
                    holder.image0.setVisibility(View.VISIBLE);
                    Glide.with(context)
                    .load(type==2?imageList.get(0).getImage():imageList.get(0).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image0);
                    holder.image1.setVisibility(View.GONE);
                    holder.image2.setVisibility(View.GONE);
                    holder.image3.setVisibility(View.GONE);
                    holder.image0.setTag(R.id.btn_code, 0);
                    holder.image0.setTag(R.id.image,imageList);//传递图片的list集合，操作看大图
                    holder.image0.setOnClickListener(this);
                } else if (imageList.size() == 2) {
                    holder.image0.setVisibility(View.VISIBLE);
                    holder.image1.setVisibility(View.VISIBLE);
                    Glide.with(context)
                    .load(type==2?imageList.get(0).getImage():imageList.get(0).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image0);
                    Glide.with(context)
                    .load(type==2?imageList.get(1).getImage():imageList.get(1).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image1);
                    holder.image0.setTag(R.id.btn_code, 0);
                    holder.image0.setTag(R.id.image,imageList);
                    holder.image0.setOnClickListener(this);
                    holder.image1.setTag(R.id.btn_code, 1);
                    holder.image1.setTag(R.id.image,imageList);
                    holder.image1.setOnClickListener(this);
                    holder.image2.setVisibility(View.GONE);
                    holder.image3.setVisibility(View.GONE);
                }

                // The size checks are mutually exclusive, so exactly one branch runs for any
                // non-empty list, even though this is a separate if.
                if (imageList.size() == 3) {
                    holder.image0.setVisibility(View.VISIBLE);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    Glide.with(context)
                    .load(type==2?imageList.get(0).getImage():imageList.get(0).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image0);
                    Glide.with(context)
                    .load( type==2?imageList.get(1).getImage():imageList.get(1).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image1);
                    Glide.with(context)
                    .load( type==2?imageList.get(2).getImage():imageList.get(2).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image2);
                    holder.image0.setTag(R.id.btn_code, 0);
                    holder.image0.setTag(R.id.image, imageList);
                    holder.image0.setOnClickListener(this);
                    holder.image1.setTag(R.id.btn_code, 1);
                    holder.image1.setTag(R.id.image, imageList);
                    holder.image1.setOnClickListener(this);
                    holder.image2.setTag(R.id.btn_code, 2);
                    holder.image2.setTag(R.id.image, imageList);
                    holder.image2.setOnClickListener(this);
                    holder.image3.setVisibility(View.GONE);
                }
                // With four or more images, the first three get thumbnails and image3 is made
                // visible, but no image or click handler is set on it here.
                if (imageList.size() > 3) {
                    holder.image0.setVisibility(View.VISIBLE);
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    Glide.with(context)
                    .load(
                        type==2?imageList.get(0).getImage():imageList.get(0).getSubimage())
                        .placeholder(R.drawable.bg_default_photo)
                        .error(R.drawable.bg_default_photo)
                        .centerCrop()
                        .crossFade()
                        .override(90, 90)
                            .into(holder.image0);
                    Glide.with(context)
                    .load( type==2?imageList.get(1).getImage():imageList.get(1).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image1);
                    Glide.with(context)
                    .load( type==2?imageList.get(2).getImage():imageList.get(2).getSubimage())
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo)
                    .centerCrop()
                    .crossFade()
                    .override(90, 90)
                        .into(holder.image2);
                    holder.image0.setTag(R.id.btn_code, 0);
                    holder.image0.setTag(R.id.image, imageList);
                    holder.image0.setOnClickListener(this);
                    holder.image1.setTag(R.id.btn_code, 1);
                    holder.image1.setTag(R.id.image,imageList);
                    holder.image1.setOnClickListener(this);
                    holder.image2.setTag(R.id.btn_code, 2);
                    holder.image2.setTag(R.id.image,imageList);
                    holder.image2.setOnClickListener(this);
                    holder.image3.setVisibility(View.VISIBLE);
                }
            }
        } else if ("video".equals(post.getTopicType())) {// 视频
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.mediaLayout.setVisibility(View.VISIBLE);
            holder.radioLayout.setVisibility(View.GONE);
            // A local path, when present, is preferred over the remote URL for the thumbnail.
            // onClick makes the same choice when the video is opened.
            PostVideo vedeo = post.getVideolist();
            LayoutInflater.from(context).inflate( R.layout.item_media, null);
            if (vedeo != null) {
            	ImageLoader.getInstance().displayVideoThumb(holder.mediaImage, StringUtils.isEmpty(vedeo.getLocal_url())?vedeo.getVideo_url():vedeo.getLocal_url());
                holder.videoLayout.setTag(post);
                holder.videoLayout.setOnClickListener(this);
            } else {
                // No video: the media area is hidden and any handler left from a recycled row is
                // removed.
                holder.mediaLayout.setVisibility(View.GONE);
                holder.videoLayout.setOnClickListener(null);
            }
        } else if ("voice".equals(post.getTopicType())) {// 声音

            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.mediaLayout.setVisibility(View.GONE);
            holder.radioLayout.setVisibility(View.VISIBLE);
            // The play button carries the topic id under tag_item, the voice data under tag_item_1
            // and this row's progress bar under tag_item_2. onClick passes all three to
            // VoicePlayer.toggle.
            holder.voiceTime.setText(post.getVoicelist() != null ? post.getVoicelist().getVoice_time() : "");
            holder.voicePlayButton.setTag(R.id.tag_item, post.getTopic_id());
            holder.voicePlayButton.setTag(R.id.tag_item_1, post.getVoicelist());
            holder.voicePlayButton.setTag(R.id.tag_item_2, holder.voiceProgress);
            holder.voicePlayButton.setOnClickListener(this);
            // Registers this row's progress bar and button with the shared VoicePlayer under the
            // post's topic id each time the row is bound.
            VoicePlayer.getInstance(context).bindViews(post.getTopic_id(),  holder.voiceProgress, holder.voicePlayButton);
        }  else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        return view;
    }
    
    private final class PostViewHolder {
    	LinearLayout contentLayout;
    	ImageView userAvatar;
        ImageView praiseIcon;
        TextView praiseCountText;
        LinearLayout praiseLayout;
		ImageView mediaImage;
		LinearLayout mediaLayout;
		LinearLayout imageLayout;
		TextView descText;
		ImageView image0;
		ImageView image1;
		ImageView image2;
		ImageView image3;
		TextView deleteText;
		TextView usernameText;
		TextView themeText;
		TextView timeText;
		TextView commentText;
		ImageView voicePlayButton;
		ProgressBar voiceProgress;
		TextView voiceTime;
		LinearLayout radioLayout;
		LinearLayout videoLayout;
		RelativeLayout praiseCommentLayout;
		
	}
    
	@Override
	public void onClick(View v) {
        // Each case relies on tags that getView set on the same view, so the casts below must
        // match the types stored there.
        switch (v.getId()) {
            case R.id.imageView1: {// 播放语音
                // Unboxed as Long to match the topic id stored by getView.
                long curtopicId = (Long) v.getTag(R.id.tag_item);
                VoicePlayer vp = VoicePlayer.getInstance(activity);
                PostVoice voice = (PostVoice) v.getTag(R.id.tag_item_1);
                vp.toggle(curtopicId, voice, (ProgressBar) v.getTag(R.id.tag_item_2),
                        (ImageView) v);
                break;
            }
           
            case R.id.contain_video: {
            	 // Opens a media player fragment in place of the current one. It is given the
            	 // local path when one is stored and the remote URL otherwise.
            	 Post post = (Post) v.getTag();
                 FragmentUtils.replaceFragment(activity, MediaPlayFragment.newInstance(StringUtils.isEmpty(post.getVideolist().getLocal_url())
                		 	? post.getVideolist().getVideo_url() : post.getVideolist().getLocal_url()));
                break;
            }
            case R.id.layout_praise: {
                // Praise is applied only after two checks pass: visitors in readOnly mode get a
                // warning, and users with no account are sent to login.
                if (readOnly) {
                    LoginNavigator.showVisitorWarning();
                    break;
                }
                if (MyApplication.getInstance().getAccount() == null) {
                    LoginNavigator.enterHomeOrPrompt(activity, true);
                    break;
                }
                // The screen updates before anything is stored: filled heart with an animation,
                // count plus one, praised flag set and handler removed, so this row cannot praise
                // twice. For example, a count of 7 shows 8 at once.
                PostViewHolder holder = (PostViewHolder) v.getTag();
                holder.praiseIcon.setImageBitmap(BitmapFactory
                        .decodeResource(context.getResources(),
                                R.drawable.ic_love_sel));
                DensityUtil.addAnimation(holder.praiseIcon);
                Post indicator = (Post) v.getTag(R.id.indicator);
                indicator.setPraiseCount(indicator.getPraiseCount() + 1);
                indicator.setIsPraise(1);
                holder.praiseCountText.setText(indicator.getPraiseCount() + "");
                holder.praiseLayout.setOnClickListener(null);
                // Sends the praise request with no Handler. A PraiseThread then stores the new
                // praiseCount and isPraise in the local database off the UI thread.
                ApiClient.newInstance((Handler) null).praiseTopic(indicator.getTopic_id());
                new PraiseThread(this, indicator).start();
                break;
            }
            case R.id.post_contain_image:
            case R.id.post_contain_image1:
            case R.id.post_contain_image2: {
            	//查看大图
				// PhotosActivity zooms in from the tapped view's own top-left corner.
				android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, 0, 0);
				// The list is cast to Serializable for the intent extra, so the list returned by
				// getImagelist must be serializable or the cast fails. The position tells the
				// viewer which image to open first.
				Intent intent = new Intent(context,PhotosActivity.class);
				intent.putExtra("imagesList", (Serializable)v.getTag(R.id.image));
				intent.putExtra("position", (Integer) v.getTag(R.id.btn_code));
				android.support.v4.app.ActivityCompat.startActivity(activity, intent, options.toBundle());
				break;
			}
            
            case R.id.delete: {// 删除草稿
                // Asks for confirmation first. DeleteDraftListener gets the tapped view so it can
                // read the row position when Delete is pressed.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setMessage("是否删除草稿?");
                builder.setPositiveButton("删除", new DeleteDraftListener(this, v));
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            }
            default:
                break;
        }
    }
}
