/*
 * Binds a list of posts into a RecyclerView that also has header, footer, loading, empty and error
 * rows, and handles row taps through one onClick switch keyed on the tapped view's id. Each bind
 * stores what a later tap needs as view tags (the holder, the post, the image list and index, the
 * voice data), so onClick reads its state back from the tapped view instead of from adapter
 * positions. Praise taps update the post in place and send the request at once.
 * Accept-notification taps start an ApiClient call answered on handler, and pendingNotifyView and
 * progressDialog stay set until clearNotifyProgress and refreshNotifyState release them. The
 * content block is picked by the post's topic type and the flag row by its topic tag.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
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
import cn.com.priratra.xionghaizi.activity.vote.NotifyStatisticsActivity;
import cn.com.priratra.xionghaizi.entity.CalendarEvent;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostVideo;
import cn.com.priratra.xionghaizi.entity.post.PostVoice;
import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.http.ApiClient;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.customrecycleview.FootResult;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListAdapter;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfSimpleViewHolder;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.util.VoicePlayer;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class PostListAdapter extends YfListAdapter<Post> implements View.OnClickListener {
    /**
     * Picks the receipt argument sent when a notification is accepted: "-1" sends "1", any other
     * value (null included) sends "2".
     */
    private String notifyType;
    /**
     * A value of 2 loads each image's full image into the thumbnails; any other value loads its
     * subimage.
     */
    private int imageType;
    /**
     * Passed to isTeacher when binding. When true, praise and accept taps only show the visitor
     * warning.
     */
    private boolean readOnly; // 游客模式
    /**
     * Shown while an accept request runs; set back to null by clearNotifyProgress.
     */
    ProgressDialog progressDialog;
    /**
     * The accept button whose request is still running. While it is non-null, further accept taps
     * are ignored, so only one receipt request runs at a time.
     */
    View pendingNotifyView;
    /**
     * Gets the result of informTopicReceipt. It holds this adapter so it can release the pending
     * state when the reply arrives.
     */
    Handler handler = new NotifyHandler(this);

    protected FragmentActivity activity;

    /**
     * The context must be a FragmentActivity, or the cast below throws ClassCastException. It is
     * kept as activity to replace fragments and to start activities with animation options.
     */
    public PostListAdapter(Context context, ArrayList<Post> postList, boolean readOnly, String notifyType,
            int imageType) {
        super(context, postList);
        this.activity = (FragmentActivity) context;
        this.readOnly = readOnly;
        this.imageType = imageType;
        this.notifyType = notifyType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_new, parent, false);

        return new PostViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_calender_in_postfragment, parent,
                false);

        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pulllistview_foot, parent, false);

        return new FooterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_loading, parent, false);

        return new LoadingViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateErrorViewHolder(ViewGroup parent) {
        // Error and empty rows share the empty_view layout; only the tip text set when binding
        // tells them apart.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);

        return new YfSimpleViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);

        return new YfSimpleViewHolder(view);
    }

    /**
     * Rows are recycled, so every view whose state depends on the post is set on both branches of
     * each condition. Otherwise a row would keep the visibility, listener or tags of the post it
     * showed before.
     */
    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position is used directly as an index into mData.
        Post mPost = mData.get(position);

        // Tags the row with its data index.
        holder.itemView.setTag(position);

        ((PostViewHolder) holder).usernameText.setText(mPost.getUser() == null ? "" : (!StringUtils.isEmpty(mPost
                .getUser().getAlias_nick_name()) ? mPost.getUser().getAlias_nick_name() : mPost.getUser()
                .getNick_name()));

        // With no user an empty string is loaded, so the error drawable ic_default appears. The
        // avatar is cropped to a circle.
        Glide.with(context)
                .load((mPost.getUser() == null) ? "" : mPost.getUser().getAccount_icon())
                .bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.ic_default).error(R.drawable.ic_default)
                .into(((PostViewHolder) holder).avatar);

        ((PostViewHolder) holder).praiseCommentLayout.setVisibility(View.VISIBLE);

        // A post that is already praised gets the selected icon and no listener, so it cannot be
        // praised twice. Otherwise the holder and the post are stored on praiseLayout for onClick
        // to update.
        if (mPost.getIsPraise() == 1) {
            ((PostViewHolder) holder).praiseIcon.setImageResource(R.drawable.ic_love_sel);
            ((PostViewHolder) holder).praiseLayout.setOnClickListener(null);
        } else {
            ((PostViewHolder) holder).praiseIcon.setImageResource(R.drawable.ic_love_nor);
            ((PostViewHolder) holder).praiseLayout.setTag(holder);
            ((PostViewHolder) holder).praiseLayout.setTag(R.id.indicator, mPost);
            ((PostViewHolder) holder).praiseLayout.setOnClickListener(this);
        }

        ((PostViewHolder) holder).commentCount.setText(mPost.getReplayCount() + "");
        ((PostViewHolder) holder).praiseCount.setText(mPost.getPraiseCount() + "");

        ((PostViewHolder) holder).themeText.setText(mPost.getTitle().replaceAll("[\r|\n|\t]", "").trim());
        ((PostViewHolder) holder).timeText.setText(mPost.getShowtime());

        // An empty body hides descText; otherwise it gets the same single-line cleanup as the
        // title.
        if (StringUtils.isEmpty(mPost.getContent())) {
            ((PostViewHolder) holder).descText.setVisibility(View.GONE);
        }
        else {
            ((PostViewHolder) holder).descText.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).descText.setText(mPost.getContent().replaceAll("[\r|\n|\t]", "").trim());
        }
        // 通知投票标识
        if (mPost.getTopic_tag() == 2) {
            ((PostViewHolder) holder).contentLayout.setVisibility(View.GONE);
            ((PostViewHolder) holder).topicFlag.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).topicFlag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_flag_vote, 0,
                    0, 0);
            ((PostViewHolder) holder).topicFlag.setText("投票");

            ((PostViewHolder) holder).acceptNotifyText.setVisibility(View.GONE);
        }
        else if (mPost.getTopic_tag() == 1) {
            ((PostViewHolder) holder).topicFlag.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).topicFlag.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_flag_notify,
                    0, 0, 0);
            ((PostViewHolder) holder).topicFlag.setText("通知");

            // Teachers see the accepted/not-accepted count for posts with receiver 0 and for their
            // own posts. For posts by someone else (or with no user) they see the accept button,
            // or nothing once accepted. Non-teachers always get the accept branch. getInform must
            // not be null for tag-1 posts.
            if (MyApplication.getInstance().isTeacher(readOnly)) {
                if (mPost.getReceiver() == 0) {
                    bindNotifyButton(((PostViewHolder) holder), mPost, true);
                }
                else if (mPost.getUser() == null
                        || mPost.getUser().getAccount_id() != MyApplication.getInstance().getAccountId()) {
                    // An accepted notice hides the button, because there is nothing left to
                    // accept.
                    if (mPost.getInform().getIsAccept() == 1) {
                        ((PostViewHolder) holder).acceptNotifyText.setVisibility(View.GONE);
                    }
                    else {
                        bindNotifyButton(((PostViewHolder) holder), mPost, false);
                    }
                }
                else {
                    bindNotifyButton(((PostViewHolder) holder), mPost, true);
                }
            }
            else {
                if (mPost.getInform().getIsAccept() == 1) {
                    ((PostViewHolder) holder).acceptNotifyText.setVisibility(View.GONE);
                }
                else {
                    bindNotifyButton(((PostViewHolder) holder), mPost, false);
                }
            }
            ((PostViewHolder) holder).acceptNotifyText.setTag(R.id.tag_item, mPost);
            ((PostViewHolder) holder).acceptNotifyText.setOnClickListener(this);
        }
        else {
            ((PostViewHolder) holder).acceptNotifyText.setVisibility(View.GONE);
            ((PostViewHolder) holder).topicFlag.setVisibility(View.GONE);
        }

        // 设置文章内容
        if ("image".equals(mPost.getTopicType())) {
            // 图片

            ((PostViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).imagesLayout.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).mediaLayout.setVisibility(View.GONE);
            ((PostViewHolder) holder).radioLayout.setVisibility(View.GONE);

            // Only the first three images are loaded into image1 to image3. A list of more than
            // three also shows image4, which gets no image load or click binding here.
            List<PostImage> imageList = mPost.getImagelist();
            if (imageList == null || imageList.isEmpty()) {
                ((PostViewHolder) holder).imagesLayout.setVisibility(View.GONE);
            } else {

                // Sizes 1 and 2 are an if/else pair, and sizes 3 and above are separate ifs.
                // Exactly one branch matches each non-empty list, so the hidden slots are always
                // reset for a recycled row.
                if (imageList.size() == 1) {
                    ((PostViewHolder) holder).image1.setVisibility(View.VISIBLE);
                    // Each thumbnail is center-cropped and decoded at 90×90 pixels, with
                    // bg_default_photo while loading and on failure.
                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(0).getSubimage() : imageList.get(0).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image1);
                    ((PostViewHolder) holder).image2.setVisibility(View.GONE);
                    ((PostViewHolder) holder).image3.setVisibility(View.GONE);
                    ((PostViewHolder) holder).image4.setVisibility(View.GONE);

                    ((PostViewHolder) holder).image1.setTag(R.id.btn_code, 0);
                    ((PostViewHolder) holder).image1.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image1.setOnClickListener(this);
                }
                else if (imageList.size() == 2) {
                    ((PostViewHolder) holder).image1.setVisibility(View.VISIBLE);
                    ((PostViewHolder) holder).image2.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(0).getSubimage() : imageList.get(0).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image1);
                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(1).getSubimage() : imageList.get(1).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image2);

                    ((PostViewHolder) holder).image1.setTag(R.id.btn_code, 0);
                    ((PostViewHolder) holder).image1.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image1.setOnClickListener(this);

                    ((PostViewHolder) holder).image2.setTag(R.id.btn_code, 1);
                    ((PostViewHolder) holder).image2.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image2.setOnClickListener(this);

                    ((PostViewHolder) holder).image3.setVisibility(View.GONE);
                    ((PostViewHolder) holder).image4.setVisibility(View.GONE);
                }

                if (imageList.size() == 3) {
                    ((PostViewHolder) holder).image1.setVisibility(View.VISIBLE);
                    ((PostViewHolder) holder).image2.setVisibility(View.VISIBLE);
                    ((PostViewHolder) holder).image3.setVisibility(View.VISIBLE);

                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(0).getSubimage() : imageList.get(0).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image1);
                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(1).getSubimage() : imageList.get(1).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image2);
                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(2).getSubimage() : imageList.get(2).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image3);

                    ((PostViewHolder) holder).image1.setTag(R.id.btn_code, 0);
                    ((PostViewHolder) holder).image1.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image1.setOnClickListener(this);

                    ((PostViewHolder) holder).image2.setTag(R.id.btn_code, 1);
                    ((PostViewHolder) holder).image2.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image2.setOnClickListener(this);

                    ((PostViewHolder) holder).image3.setTag(R.id.btn_code, 2);
                    ((PostViewHolder) holder).image3.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image3.setOnClickListener(this);
                    ((PostViewHolder) holder).image4.setVisibility(View.GONE);
                }

                // For example, with 5 images, images 0, 1 and 2 fill image1 to image3 with indexes
                // 0 to 2, and image4 is shown. Indexes 3 and 4 are never loaded here.
                if (imageList.size() > 3) {
                    ((PostViewHolder) holder).image1.setVisibility(View.VISIBLE);
                    ((PostViewHolder) holder).image2.setVisibility(View.VISIBLE);
                    ((PostViewHolder) holder).image3.setVisibility(View.VISIBLE);

                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(0).getSubimage() : imageList.get(0).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image1);
                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(1).getSubimage() : imageList.get(1).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image2);
                    Glide.with(context)
                            .load(imageType != 2 ? imageList.get(2).getSubimage() : imageList.get(2).getImage())
                            .placeholder(R.drawable.bg_default_photo).error(R.drawable.bg_default_photo).centerCrop().crossFade().override(90, 90)
                            .into(((PostViewHolder) holder).image3);

                    ((PostViewHolder) holder).image1.setTag(R.id.btn_code, 0);
                    ((PostViewHolder) holder).image1.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image1.setOnClickListener(this);

                    ((PostViewHolder) holder).image2.setTag(R.id.btn_code, 1);
                    ((PostViewHolder) holder).image2.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image2.setOnClickListener(this);

                    ((PostViewHolder) holder).image3.setTag(R.id.btn_code, 2);
                    ((PostViewHolder) holder).image3.setTag(R.id.image, imageList);
                    ((PostViewHolder) holder).image3.setOnClickListener(this);
                    ((PostViewHolder) holder).image4.setVisibility(View.VISIBLE);

                }
            }
        }
        else if ("video".equals(mPost.getTopicType())) {
            // 视频

            ((PostViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).imagesLayout.setVisibility(View.GONE);
            ((PostViewHolder) holder).mediaLayout.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).radioLayout.setVisibility(View.GONE);

            // When the video is null, both the media area and its click listener are cleared, so a
            // recycled row cannot open an earlier post's video.
            PostVideo video = mPost.getVideolist();

            LayoutInflater.from(context).inflate(R.layout.item_media, null);

            if (video != null) {
                // A non-empty local URL is preferred over the remote video URL. onClick makes the
                // same choice, so the thumbnail and the playback refer to the same source.
                ImageLoader.getInstance().displayVideoThumb(((PostViewHolder) holder).mediaImage,
                        StringUtils.isEmpty(video.getLocal_url()) ? video.getVideo_url() : video.getLocal_url());

                ((PostViewHolder) holder).videoContainer.setTag(mPost);
                ((PostViewHolder) holder).videoContainer.setOnClickListener(this);
            } else {
                ((PostViewHolder) holder).mediaLayout.setVisibility(View.GONE);
                ((PostViewHolder) holder).videoContainer.setOnClickListener(null);
            }

        }
        else if ("voice".equals(mPost.getTopicType())) {
            // 音频

            ((PostViewHolder) holder).contentLayout.setVisibility(View.VISIBLE);
            ((PostViewHolder) holder).imagesLayout.setVisibility(View.GONE);
            ((PostViewHolder) holder).mediaLayout.setVisibility(View.GONE);
            ((PostViewHolder) holder).radioLayout.setVisibility(View.VISIBLE);

            ((PostViewHolder) holder).voiceTime
                    .setText(mPost.getVoicelist() != null ? mPost.getVoicelist().getVoice_time() : "");

            ((PostViewHolder) holder).voicePlayButton.setTag(R.id.tag_item, mPost.getTopic_id());
            ((PostViewHolder) holder).voicePlayButton.setTag(R.id.tag_item_1, mPost.getVoicelist());
            ((PostViewHolder) holder).voicePlayButton.setTag(R.id.tag_item_2, ((PostViewHolder) holder).voiceProgress);
            ((PostViewHolder) holder).voicePlayButton.setOnClickListener(this);

            // The player is given this row's progress bar and button under the post's topic id,
            // which is also the key that toggle receives on a tap.
            VoicePlayer.getInstance(context).bindViews(mPost.getTopic_id(), ((PostViewHolder) holder).voiceProgress,
                    ((PostViewHolder) holder).voicePlayButton);

        }
        else {
            ((PostViewHolder) holder).contentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Forgets the accept request's progress dialog once NotifyHandler has dismissed it.
     */
    void clearNotifyProgress() {
        // Dropping the reference lets the dialog be collected, and a later accept tap creates a
        // new one.
        progressDialog = null;
    }

    /**
     * Ends the pending accept request, so the next accept tap is taken again. The tapped button
     * gets back the 40dp height the accept animation collapses, since its holder is recycled for
     * other posts, and the rows are rebound.
     */
    void refreshNotifyState() {
        if (pendingNotifyView != null) {
            // The height is reset only when the view has layout params; the pending marker is
            // cleared either way.
            ViewGroup.LayoutParams params = pendingNotifyView.getLayoutParams();
            if (params != null) {
                params.height = DensityUtil.dipToPx(context, 40);
                pendingNotifyView.setLayoutParams(params);
            }
            pendingNotifyView = null;
        }
        // Rebinds every row so the accept button shows the notice's current accepted state.
        notifyDataSetChanged();
    }

    /**
     * isTeacher picks the button form. True shows the left-aligned count text with an arrow and
     * makes a tap open the statistics screen. False shows the centred "accept" text and makes a
     * tap send a receipt. The flag is stored as tag_item_1 so onClick can take the same branch.
     */
    private void bindNotifyButton(PostViewHolder holder, Post post, boolean isTeacher) {
        holder.acceptNotifyText.setVisibility(View.VISIBLE);

        if (isTeacher) {
            holder.acceptNotifyText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            holder.acceptNotifyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
            // For example, 12 accepted and 3 not accepted produce the text with 12 first and 3
            // second.
            holder.acceptNotifyText
                    .setText(post.getInform().getAcceptNotify() + "人已接受，" + post.getInform().getNotNotify() + "人未接受");
        }
        else {
            holder.acceptNotifyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.acceptNotifyText.setGravity(Gravity.CENTER);
            holder.acceptNotifyText.setText("接受通知");
        }

        holder.acceptNotifyText.setTag(R.id.tag_item_1, isTeacher);
        holder.acceptNotifyText.setTag(R.id.tag_item, post);

        holder.acceptNotifyText.setOnClickListener(this);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are read from mHeaders and must be CalendarEvent objects, or the cast throws.
        CalendarEvent header = (CalendarEvent) mHeaders.get(position);

        ((HeaderViewHolder) holder).eventText.setText(header.getEventStr());
        // A new listener is made on every bind; it receives this adapter, not the header's
        // position.
        holder.itemView.setOnClickListener(new HeaderClickListener(this));

    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footers must be FootResult objects. Code 1 means loading, 2 means the load failed, and 3
        // means everything is loaded; any other code leaves the row as it was last bound.
        FootResult mFooter = (FootResult) mFooters.get(position);
        if (mFooter.getCode() == 1) {// 加载中
            // While loading, the listener is removed so taps cannot start a second load.
            holder.itemView.setOnClickListener(null);
            ((FooterViewHolder) holder).loadMoreText.setText(context.getResources().getString(
                    R.string.p2refresh_head_load_more));
            ((FooterViewHolder) holder).loadMoreProgress.setVisibility(View.VISIBLE);
        }
        else if (mFooter.getCode() == 2) {// 加载错误
            // Only the failed state is tappable. Its tap reaches onClick as
            // ll_recycleview_loadmore and is passed to mOnFooterViewClickListener to retry.
            holder.itemView.setOnClickListener(this);
            ((FooterViewHolder) holder).loadMoreText.setText("加载失败，点击重新加载");
            ((FooterViewHolder) holder).loadMoreProgress.setVisibility(View.GONE);
        }
        else if (mFooter.getCode() == 3) {// 加载完成
            ((FooterViewHolder) holder).loadMoreText.setText("已经加载完成");
            ((FooterViewHolder) holder).loadMoreProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindLoadingViewHolder(holder, position);

    }

    @Override
    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, then the tip text is replaced with noteDataTip.
        super.onBindEmptyViewHolder(holder, position);

        ((YfSimpleViewHolder) holder).tv_tip_str.setText(noteDataTip);

    }

    @Override
    public void onBindErrorViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((YfSimpleViewHolder) holder).tv_tip_str.setText(context.getString(R.string.error_net));

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onClick(View arg0) {
        // Views are dispatched by resource id, so each view's tags must be set by the bind code
        // for its id before it can be tapped.
        switch (arg0.getId()) {
            case R.id.ll_recycleview_loadmore:
                mOnFooterViewClickListener.onFooterViewClick(arg0, arg0.getTag());
                break;

            case R.id.delete:

                // 删除草稿
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否删除草稿?");
                // The tapped view is passed to DeleteClickListener so that the confirm action
                // knows which item to delete. The negative button has no listener and only
                // dismisses the dialog.
                builder.setPositiveButton("删除", new DeleteClickListener(this, arg0));
                builder.setNegativeButton("取消", null);
                builder.show();

                break;
            case R.id.layout_praise:

                // Visitors get a warning, and users who are not logged in are sent to the login or
                // home prompt. In both cases nothing changes.
                if (readOnly) {
                    LoginNavigator.showVisitorWarning();
                    return;
                }

                if (MyApplication.getInstance().getAccount() == null) {
                    LoginNavigator.enterHomeOrPrompt(activity, true);
                    return;
                }

                // Reads back the holder and post stored on praiseLayout by onBindDataViewHolder.
                final PostViewHolder holder = (PostViewHolder) arg0.getTag();
                holder.praiseIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_love_sel));

                DensityUtil.addAnimation(holder.praiseIcon);

                Post mPost = (Post) arg0.getTag(R.id.indicator);

                // The count and the flag are updated on the post before the request returns. For
                // example, a count of 7 shows 8 at once, and a rebind shows the selected icon
                // because isPraise is now 1.
                mPost.setPraiseCount(mPost.getPraiseCount() + 1);
                mPost.setIsPraise(1);
                holder.praiseCount.setText(mPost.getPraiseCount() + "");

                // Removing the listener stops a second tap from raising the count again before the
                // next rebind.
                holder.praiseLayout.setOnClickListener(null);

                // The request is made with no handler, so no reply reaches this adapter. The local
                // state set above is all the row shows.
                ApiClient.newInstance((Handler) null).praiseTopic(mPost.getTopic_id());

                new PraiseSaveThread(this, mPost).start();

                break;
            case R.id.contain_video:
                // The tag is the Post stored by the video branch of onBindDataViewHolder; its
                // video list is non-null there, because the listener is only set in that case.
                Post post = (Post) arg0.getTag();

                FragmentUtils.replaceFragment(this.activity, MediaPlayFragment
                        .newInstance(StringUtils.isEmpty(post.getVideolist().getLocal_url()) ? post.getVideolist()
                                .getVideo_url() : post
                                .getVideolist().getLocal_url()));

                break;
            case R.id.post_contain_image:
            case R.id.post_contain_image1:
            case R.id.post_contain_image2:

                // ActivityOptionsCompat.makeScaleUpAnimation starts the zoom at the tapped
                // thumbnail's own top-left corner.
                android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(arg0, 0, 0, 0, 0);
                // The image list and the tapped index come from the R.id.image and R.id.btn_code
                // tags set when binding.
                Intent intent = new Intent(context, PhotosActivity.class);

                intent.putExtra("imagesList", (Serializable) arg0.getTag(R.id.image));
                intent.putExtra("position", (Integer) arg0.getTag(R.id.btn_code));

                android.support.v4.app.ActivityCompat.startActivity(activity, intent, options.toBundle());

                break;

            // 通知
            case R.id.tv_accept_notify:

                // Uses the same visitor and login checks as praise, before any request state is
                // touched.
                if (readOnly) {
                    LoginNavigator.showVisitorWarning();
                    return;
                }

                if (MyApplication.getInstance().getAccount() == null) {
                    LoginNavigator.enterHomeOrPrompt(activity, true);
                    return;
                }
                // A tap while an earlier accept request is still pending does nothing, including a
                // tap on a teacher's statistics button.
                if (pendingNotifyView == null) {

                    boolean isTeacher = (Boolean) arg0.getTag(R.id.tag_item_1);
                    Post notifyPost = (Post) arg0.getTag(R.id.tag_item);
                    if (isTeacher) {
                        Intent in = new Intent(context, NotifyStatisticsActivity.class);
                        // The topic id, topic tag and site are sent as strings, while the receiver
                        // and the two counts are sent as numbers.
                        in.putExtra("topic_id", notifyPost.getTopic_id() + "");
                        in.putExtra("topic_type", notifyPost.getTopic_tag() + "");
                        in.putExtra("site", notifyPost.getSite() + "");
                        in.putExtra("receiver", notifyPost.getReceiver());
                        in.putExtra("ok_counts", notifyPost.getInform().getAcceptNotify());
                        in.putExtra("no_counts", notifyPost.getInform().getNotNotify());
                        context.startActivity(in);
                    }
                    else {
                        // Recording the view before the request starts blocks repeated taps and
                        // lets refreshNotifyState restore that button's height afterwards.
                        pendingNotifyView = arg0;

                        progressDialog = ProgressDialog.show(context, "", "接受通知中...");
                        // The two calls differ only in the last argument, which notifyType selects
                        // as described at its field.
                        if ("-1".equals(notifyType)) {
                            ApiClient.newInstance(handler).informTopicReceipt(-6, notifyPost.getTopic_id() + "", "1");
                        }
                        else {
                            ApiClient.newInstance(handler).informTopicReceipt(-6, notifyPost.getTopic_id() + "", "2");
                        }

                    }
                }
                break;

            // 语音播放
            case R.id.imageView1:

                // The topic id, voice data and progress bar come from the tags set in the voice
                // branch. The tapped view itself is the play button passed to the player.
                VoicePlayer.getInstance(context).toggle((Long) arg0.getTag(R.id.tag_item),
                        (PostVoice) arg0.getTag(R.id.tag_item_1), (ProgressBar) arg0.getTag(R.id.tag_item_2),
                        (ImageView) arg0);

                break;

            default:
                break;
        }

    }

    /**
     * Holds the views of one post row. Its fields are filled from the row layout by id through
     * ViewInject.
     */
    private static final class PostViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.iv_user_img)
        ImageView avatar;

        @ViewInject(R.id.tv_username)
        TextView usernameText;

        @ViewInject(R.id.tv_time)
        TextView timeText;

        @ViewInject(R.id.ic_praise)
        ImageView praiseIcon;

        @ViewInject(R.id.tv_praise)
        TextView praiseCount;

        @ViewInject(R.id.layout_praise)
        LinearLayout praiseLayout;

        @ViewInject(R.id.tv_theme)
        TextView themeText;

        @ViewInject(R.id.tv_desc)
        TextView descText;

        @ViewInject(R.id.tv_comment)
        TextView commentCount;

        @ViewInject(R.id.layout_post_contain)
        LinearLayout contentLayout;

        @ViewInject(R.id.layout_post_contain_image)
        LinearLayout imagesLayout;

        @ViewInject(R.id.post_contain_image)
        ImageView image1;

        @ViewInject(R.id.post_contain_image1)
        ImageView image2;

        @ViewInject(R.id.post_contain_image2)
        ImageView image3;

        @ViewInject(R.id.post_contain_image3)
        ImageView image4;

        @ViewInject(R.id.layout_post_contain_media)
        LinearLayout mediaLayout;

        @ViewInject(R.id.iv_media)
        ImageView mediaImage;

        @ViewInject(R.id.contain_video)
        LinearLayout videoContainer;

        @ViewInject(R.id.layout_post_contain_radio)
        LinearLayout radioLayout;

        @ViewInject(R.id.tv_radio_time)
        TextView voiceTime;

        @ViewInject(R.id.progressBar1)
        ProgressBar voiceProgress;

        @ViewInject(R.id.imageView1)
        ImageView voicePlayButton;

        @ViewInject(R.id.tv_post_flag)
        TextView topicFlag;

        @ViewInject(R.id.tv_accept_notify)
        TextView acceptNotifyText;

        @ViewInject(R.id.layout_praise_comment)
        RelativeLayout praiseCommentLayout;

        public PostViewHolder(View itemView) {
            super(itemView);

            // Injection has to run in the constructor, because onBindDataViewHolder uses the
            // fields without null checks.
            ViewUtils.inject(this, itemView);
        }

    }

    private static final class HeaderViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.tv_event_msg)
        TextView eventText;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            ViewUtils.inject(this, itemView);
        }
    }

    private static final class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shows the load state text, with a spinner that is visible only while loading.
         */
        @ViewInject(R.id.load_more)
        TextView loadMoreText;

        @ViewInject(R.id.pull_to_refresh_progress)
        ProgressBar loadMoreProgress;

        public FooterViewHolder(View itemView) {
            super(itemView);

            ViewUtils.inject(this, itemView);
        }
    }

    /**
     * Has no injected fields, so binding is left entirely to the base class.
     */
    private static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);

            ViewUtils.inject(this, itemView);
        }
    }

}
