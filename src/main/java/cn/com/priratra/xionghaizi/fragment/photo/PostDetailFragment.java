/*
 * Shows one post, with its author, body, attachment and vote or notice controls, above a list of
 * comments, and lets the user comment, reply, attach photos, voice or video, vote, accept notices,
 * praise, share and delete. createContentView reads the arguments and builds the keyboard bar's
 * extra panels. setViewData restores saved state and schedules a refresh. loadIfReady binds the
 * post into headView before adding it as the list header. Comment pages come back through
 * handleResult, and other request results through onErrorReceived, which switches on msg.what.
 * Fields such as replyPosition, replyTarget, deletePosition, operationMode and audioPath carry
 * state from a click to the later result callback.
 */
package cn.com.priratra.xionghaizi.fragment.photo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.priratra.xionghaizi.AppPaths;
import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotoSelectorActivity;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.activity.vote.NotifyStatisticsActivity;
import cn.com.priratra.xionghaizi.activity.vote.VoteStatisticsActivity;
import cn.com.priratra.xionghaizi.adapt.CommentAdapter;
import cn.com.priratra.xionghaizi.adapt.PostDetailImageAdapter;
import cn.com.priratra.xionghaizi.adapt.PictureSelectionAdapter;
import cn.com.priratra.xionghaizi.entity.Comment;
import cn.com.priratra.xionghaizi.entity.CommentRequest;
import cn.com.priratra.xionghaizi.entity.PhotoModel;
import cn.com.priratra.xionghaizi.entity.PhotoSelectBean;
import cn.com.priratra.xionghaizi.entity.PostDetail;
import cn.com.priratra.xionghaizi.entity.Vote;
import cn.com.priratra.xionghaizi.entity.post.Post;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.PostUser;
import cn.com.priratra.xionghaizi.entity.post.RelayToRelay;
import cn.com.priratra.xionghaizi.fragment.MediaPlayFragment;
import cn.com.priratra.xionghaizi.fragment.base.BaseListFragment;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.customDialog.ActionSheetDialog;
import cn.com.priratra.xionghaizi.ui.emoji.ui.EmojiconEditText;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.XhsEmoticonsKeyBoardBar;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.utils.EmoticonsUtils;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.ExpandAnimator;
import cn.com.priratra.xionghaizi.util.FragmentUtils;
import cn.com.priratra.xionghaizi.util.LoginNavigator;
import cn.com.priratra.xionghaizi.util.ProgressUpdateListener;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.util.VoicePlayer;
import cn.com.priratra.xionghaizi.view.AnimatedDialog;
import cn.com.priratra.xionghaizi.view.NoScrollGridView;
import cn.com.priratra.xionghaizi.view.ToastHelper;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qd.recorder.FFmpegRecorderActivity;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:帖子详情页面
 */
public class PostDetailFragment extends BaseListFragment<Comment>
        implements View.OnClickListener, View.OnLongClickListener, PlatformActionListener {
    @ViewInject(R.id.tv_title_more)
    private TextView titleMoreView;
    @ViewInject(R.id.tv_title_vb)
    private ImageView titleBackView;
    /**
     * Assigned in bindPost only when the post has topic_tag 1; the 132 branch of onErrorReceived
     * collapses this view after a notice is accepted.
     */
    private TextView acceptNotifyView;
    /**
     * Index into dataList that the 130 branch of onErrorReceived removes after a comment deletion
     * succeeds.
     */
    int deletePosition;
    private LinearLayout replyCtrlLayout;
    private ImageButton recordButton;
    private ImageButton recordIcon;
    private LinearLayout recordCtrl;
    private LinearLayout recordClickLayout;
    private TextView voiceTimeView;
    private TextView  imageCountView;
    private ProgressBar audioProgress;
    private String topicId;
    private TextView replyCountView;
    /**
     * Set when recording starts; the iv_record case subtracts it from the current time to get the
     * displayed duration.
     */
    private long recordStartTime;
    /**
     * Used only for single-choice votes: the box tapped before the current one, which is toggled
     * so that one box stays checked.
     */
    private CheckBox lastCheckedBox;
    TextView selectionTypeView;
    Button submitVoteButton;
    @ViewInject(R.id.view_cover)//遮罩层
    View viewCover;
    @ViewInject(R.id.kv_bar)
    public XhsEmoticonsKeyBoardBar keyboardBar;
    /**
     * Records which attachment the pending input carries: 1 after photos are picked, 2 after a
     * voice recording stops, 3 after a video returns, and 0 after reset or deletion.
     */
    int operationMode;
    /**
     * Vote item views in answer order; the vote-submit case reads each one's progress-bar tags to
     * find the checked answers.
     */
    List<View> voteItems;
    /**
     * One of the values offered by btn_choose_model ("new", "old" or "owner"); it is sent with
     * each comment request and kept across state saves.
     */
    String queryType = "new";
    private CommentAdapter.CommentViewHolder selectedHolder;
    private String imagePath;
    /**
     * When true, praise, reply, vote and notice actions show a visitor warning instead of acting,
     * and the delete-post menu entry is left out.
     */
    public boolean isVisit;
    /**
     * Stays null for type 10 until the 112 result supplies the post; several click cases and
     * loadData dereference it.
     */
    public Post post;
    private boolean isFromComment;
    AnimatedDialog deleteDialog;
    PostDetailImageAdapter imageAdapter;
    /**
     * Local reply total, parsed from the post and then raised or lowered as comments are added,
     * loaded or deleted; it is written back into post as text.
     */
    private int replyCount;
    /**
     * 10 means the page loads by topicId through getAdvertiseDetail; bindPost also sets it to 10
     * for notice and vote posts.
     */
    private int type;
    private View headView;
    ProgressDialog progressDialog;
    /**
     * Vertical offset of the tapped comment control, summed from the tops of its ancestors when an
     * input is opened for a comment.
     */
    int replyY;
    /**
     * Holds the voice recording file after btn_record, or the path returned in the "path" extra
     * after video capture.
     */
    String audioPath = null;
    String recordTime;
    RelayToRelay replyTarget;
    /**
     * Speex recorder running on its own thread; every place that closes the input calls
     * setRecording(false) on it.
     */
    com.gauss.recorder.SpeexRecorder recorder = null;

    /**
     * 添加投票选项
     * @param layout 投票控件父布局
     * @param showCheckBoxes 是否展示复选框
     * @param clickable 控件点击是否启用
     */
    private void addVoteItems(LinearLayout layout, boolean showCheckBoxes, boolean clickable) {
        // Rebuilt on each call, so voteItems only ever holds the items from the latest bind.
        voteItems = new ArrayList<View>();
        selectionTypeView = new TextView(getActivity());
        selectionTypeView.setTextColor(getResources().getColor(R.color.color_gray_lt_aaaaaa));
        selectionTypeView.setTextSize(14);
        // A selection value of 1 labels the vote single choice; any other value labels it multiple
        // choice.
        selectionTypeView.setText(post.getVote().getSelection() == 1 ? "单选" : "多选");
        LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.topMargin = (int) getResources().getDimension(R.dimen.common_margin);
        params2.bottomMargin = (int) getResources().getDimension(R.dimen.common_margin);
        layout.addView(selectionTypeView, params2);
        for (int i = 0; i < post.getVote().getList().size(); i++) {
            Vote vote = post.getVote().getList().get(i);
            View voteItem = LayoutInflater.from(getActivity()).inflate(R.layout.vote_item, null);
            TextView textVoteCounts = (TextView) voteItem.findViewById(R.id.tv_vote_counts);
            textVoteCounts.setTag(vote.getVoteCounts());
            CheckBox cbIscheck = (CheckBox) voteItem.findViewById(R.id.cb_vote_ischeck);
            ProgressBar progressBarVote = (ProgressBar) voteItem.findViewById(R.id.pb_vote);
            progressBarVote.setTag(R.id.tag_item, vote);
            TextView textVoteName = (TextView) voteItem.findViewById(R.id.tv_vote_name);
            textVoteName.setText((i + 1) + "." + vote.getAnswer());
            if (showCheckBoxes) {
                cbIscheck.setVisibility(View.VISIBLE);
                textVoteCounts.setVisibility(View.GONE);
                // In checkbox mode the bar's default tag is the checkbox, so a tap toggles it; in
                // results mode that tag stays unset and a tap opens statistics instead.
                progressBarVote.setTag(cbIscheck);
                progressBarVote.setOnClickListener(this);
            } else {
                // Percentage of voters who chose this answer: 3 of 12 voters gives 3f / 12 * 100 =
                // 25. With zero voters and zero votes, the float division gives NaN, which casts
                // to 0.
                progressBarVote.setProgress((int)((float) vote.getVoteCounts() / post.getVote().getVotePersonCounts() * 100));
                textVoteCounts.setVisibility(View.VISIBLE);
                cbIscheck.setVisibility(View.GONE);
                textVoteCounts.setText(vote.getVoteCounts() + "人");
                if (clickable) {
                    progressBarVote.setOnClickListener(this);
                }
            }
            layout.addView(voteItem, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            voteItems.add(voteItem);
        }
        if (showCheckBoxes) {
            submitVoteButton = new Button(getActivity());
            // Reuses the btn_login id so that onClick sends this button to the vote-submission
            // case.
            submitVoteButton.setId(R.id.btn_login);
            submitVoteButton.setOnClickListener(this);
            submitVoteButton.setText("提交");
            // setElevation and setOutlineProvider exist only from API 21, so older devices skip
            // them and keep the default button look.
            if(Build.VERSION.SDK_INT>=21){
                submitVoteButton.setElevation(0);
                submitVoteButton.setOutlineProvider(null);
            }
            submitVoteButton.setTextSize(15);
            submitVoteButton.setBackgroundResource(R.drawable.shape_bg_vote_post);
            submitVoteButton.setTextColor(Color.parseColor("#0DBC43"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The button is a third of the screen width and 40dp tall; the 133 result animates
            // this height from 40 to 0.
            params.width = DensityUtil.getScreenWidth(getActivity()) / 3;
            params.height = DensityUtil.dipToPx(getActivity(), 40);
            params.bottomMargin = (int) getResources().getDimension(R.dimen.common_margin);
            layout.addView(submitVoteButton, params);
        } else {
            // The participant count is shown only in results mode, after the single or multiple
            // label.
            selectionTypeView.append("," + post.getVote().getVotePersonCounts() + "人已投票");
        }
    }

    /**
     * 以400毫秒的动画将进度条从0推进到指定进度
     */
    static void animateProgress(ProgressBar bar, int progress) {
        // Animates from 0 up to the target over 400 ms, and hands each update to a
        // ProgressUpdateListener built for the bar.
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[]{0, progress});
        animator.addUpdateListener(new ProgressUpdateListener(bar));
        animator.setDuration(400L);
        animator.start();
    }

    /**
     * 初始化通知点击事件
     */
   private void setupNotifyView(TextView v, Post post, boolean isAllowAccept) {
        // When isAllowAccept is true, the view shows accepted and not-accepted counts with an
        // arrow, and a tap opens notice statistics. When false, it becomes a centred "accept
        // notice" button. The flag is stored under tag_item_1 for onClick to read.
        v.setVisibility(View.VISIBLE);
        if (isAllowAccept) {
            v.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow, 0);
            v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            v.setText(post.getInform().getAcceptNotify() + "人已接受，"
                    + post.getInform().getNotNotify() + "人未接受");
        } else {
            v.setGravity(Gravity.CENTER);
            v.setText("接受通知");
        }
        v.setTag(R.id.tag_item_1, isAllowAccept);
        v.setTag(R.id.tag_item, post);
        v.setOnClickListener(this);
    }

    /**
     * 绑定post数据到headview中
     */
    private void bindPost(Post post) {
            // Reuses the existing headView, so rebinding after the 112 result updates the header
            // already in the list instead of inflating a second one.
            if(headView==null){
                headView=LayoutInflater.from(getActivity()).inflate(R.layout.postdetail_headview,null);
            }
            Button chooseModelButton=(Button)headView.findViewById(R.id.btn_choose_model);
            chooseModelButton.setOnClickListener(this);
            ImageView userImageView=(ImageView)headView.findViewById(R.id.iv_userimg);
            // An empty URL is passed when there is no user, so Glide shows the error drawable.
            Glide.with(getActivity()).load(post.getUser()==null?"":post.getUser().getAccount_icon())
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default).into(userImageView);
            userImageView.setTag(post.getUser());
            userImageView.setOnClickListener(this);
            TextView usernameView=(TextView) headView.findViewById(R.id.tv_username);
            TextView timeView=(TextView) headView.findViewById(R.id.tv_time);
            TextView titleView=(TextView) headView.findViewById(R.id.tv_title);
            TextView contentView=(TextView) headView.findViewById(R.id.tv_content);
            // Prefers the alias nickname and falls back to the plain nickname; with no user, the
            // text is cleared.
            usernameView.setText(post.getUser()!=null? StringUtils.isEmpty(post.getUser().getAlias_nick_name()) ? post.getUser().getNick_name() : post.getUser().getAlias_nick_name():null);
            timeView.setText(post.getShowtime());
            titleView.setText(post.getTitle());
            if(StringUtils.isEmpty(post.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(post.getContent());
            }
            TextView postflagView=(TextView) headView.findViewById(R.id.tv_post_flag);
            LinearLayout containLayout=(LinearLayout) headView.findViewById(R.id.layout_contain);
            replyCtrlLayout=(LinearLayout) headView.findViewById(R.id.layout_contain_reply_ctrl);
            replyCountView=(TextView) headView.findViewById(R.id.tv_replay_count);
            View childView;
            // Reply counts that are null or not numeric count as 0, and the reply bar then stays
            // as it is.
            try{
                replyCount=Integer.parseInt(post.getReplayCount());
            } catch (Exception e){
                replyCount=0;
            }
            if(replyCount>0){
                replyCtrlLayout.setVisibility(View.VISIBLE);
                replyCountView.setText(Html.fromHtml("<font color='#06BF04'>"+post.getReplayCount()+"</font>  条回复"));
            }
            // Clears earlier attachment and vote views so that binding again does not stack them.
            containLayout.removeAllViews();
            // The callers pass the field itself, so this.post and post are the same object here.
            if("image".equals(this.post.getTopicType())){
                List<PostImage> list = this.post.getImagelist();
                PictureSelectionAdapter picadapter=null;
                NoScrollGridView gridview=(NoScrollGridView)LayoutInflater.from(getActivity()).inflate(R.layout.mygridview, null);
                // The photo grid is fixed at three 80dp cells wide.
                containLayout.addView(gridview, DensityUtil.dipToPx(getActivity(), 80) * 3, LayoutParams.WRAP_CONTENT);
                picadapter=new PictureSelectionAdapter(getActivity(), list, this);
                gridview.setAdapter(picadapter);
            } else if("video".equals(this.post.getTopicType())){
                childView=LayoutInflater.from(getActivity()).inflate(R.layout.item_media, null);
                ImageView mediaIcon=(ImageView) childView.findViewById(R.id.iv_media);
                ImageLoader il = ImageLoader.getInstance();
                String url=this.post.getVideolist().getVideo_url();
                String show=(String) mediaIcon.getTag(R.id.url_imageview_show);
                if(show==null||!show.equals(url)){
                    mediaIcon.setTag(R.id.url_imageview_show, url);
                    BitmapDisplayConfig config=new BitmapDisplayConfig();
                    config.setLoadFailedDrawable(MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo));
                    config.setLoadingDrawable(MyApplication.getInstance().getResources().getDrawable(R.drawable.bg_default_photo));
                    // Video thumbnails use a separate BitmapUtils cache under videothumb in
                    // AppPaths.fileDir, loaded through ImageLoader's VideoFrameDownloader and
                    // shown with its FadeDisplayCallback.
                    com.lidroid.xutils.BitmapUtils cache=new com.lidroid.xutils.BitmapUtils(MyApplication.getInstance(), AppPaths.fileDir+"/videothumb");
                    cache.configDownloader(il.new VideoFrameDownloader());
                    cache.display(mediaIcon, url, config, il.new FadeDisplayCallback());
                }
                childView.findViewById(R.id.contain_video).setOnClickListener(new VideoClickListener(this));
                containLayout.addView(childView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            } else if("voice".equals(this.post.getTopicType())){
                childView=LayoutInflater.from(getActivity()).inflate(R.layout.item_radio, null);
                containLayout.addView(childView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                ProgressBar audioProgress2=(ProgressBar) childView.findViewById(R.id.progressBar1);
                ImageView audioPlayButton=(ImageView) childView.findViewById(R.id.imageView1);
                TextView audioTime=(TextView)childView.findViewById(R.id.tv_radio_time);
                audioTime.setText(this.post.getVoicelist().getVoice_time());
                audioPlayButton.setOnClickListener(new VoicePlayClickListener(this, audioProgress2, audioPlayButton));
            }
            // Vote layout for topic_tag 2. A teacher sees clickable results when the receiver is 0
            // or the teacher wrote the post. Otherwise, anyone who has not voted gets checkboxes,
            // and anyone who has voted gets read-only results.
            if(this.post.getTopic_tag()==2){
                if (MyApplication.getInstance().isTeacher(isVisit)) {
                    if (this.post.getReceiver() == 0) {
                        addVoteItems(containLayout, false, true);
                    } else if (this.post.getUser().getAccount_id() == MyApplication.getInstance().getAccountId()) {
                        addVoteItems(containLayout, false, true);
                    } else if (this.post.getVote().getIsVote() == 0) {
                        addVoteItems(containLayout, true, false);
                    } else {
                        addVoteItems(containLayout, false, false);
                    }
                } else {
                    if (this.post.getVote().getIsVote() == 0) {
                        addVoteItems(containLayout, true, false);
                    } else {
                        addVoteItems(containLayout, false, false);
                    }
                }
            }
            // Notice layout follows the same pattern: a teacher with receiver 0, or the author,
            // gets the statistics link. Otherwise the view hides once the notice is accepted, and
            // shows the accept button until then.
            if (post.getTopic_tag() == 1) {
                acceptNotifyView = (TextView) headView.findViewById(R.id.tv_accept_notify);
                postflagView.setVisibility(View.VISIBLE);
                postflagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_flag_notify, 0, 0, 0);
                postflagView.setText("通知");
                if (MyApplication.getInstance().isTeacher(isVisit)) {
                    if (post.getReceiver() == 0) {
                        setupNotifyView(acceptNotifyView, post, true);
                    } else if (post.getUser().getAccount_id() == MyApplication.getInstance().getAccountId()) {
                        setupNotifyView(acceptNotifyView, post, true);
                    } else if (post.getInform().getIsAccept() == 1) {
                        acceptNotifyView.setVisibility(View.GONE);
                    } else {
                        setupNotifyView(acceptNotifyView, post, false);
                    }
                } else {
                    if (post.getInform().getIsAccept() == 1) {
                        acceptNotifyView.setVisibility(View.GONE);
                    } else {
                        setupNotifyView(acceptNotifyView, post, false);
                    }
                }
                acceptNotifyView.setTag(R.id.tag_item, post);
                acceptNotifyView.setOnClickListener(this);
                // Notice and vote posts switch type to 10 and record topicId, so later first-page
                // requests go through getAdvertiseDetail.
                type = 10;
                topicId = "" + post.getTopic_id();
            } else if (post.getTopic_tag() == 2) {
                headView.findViewById(R.id.tv_accept_notify);
                postflagView.setVisibility(View.VISIBLE);
                postflagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_post_flag_vote, 0, 0, 0);
                postflagView.setText("投票");
                type = 10;
                topicId = "" + post.getTopic_id();
            }
    }

    /**
     * 清空输入框及已添加的附件
     */
    private void resetInput() {
        // Called after a comment or nested reply is posted; the text and attachment mode clear
        // together so that the next send starts empty.
        audioPath = null;
        operationMode = 0;
        recordTime = null;
        keyboardBar.getEt_chat().setText(null);
        keyboardBar.setNotify(false);
    }

    /**
     * Stays -1 until a comment's reply or comment control is tapped; the 125 and 131 branches
     * index dataList with it.
     */
    int replyPosition=-1;
    /**
     * Both listeners are created once, so the same layoutListener instance added on opening the
     * input can be removed in onView_coverClick.
     */
    private View.OnClickListener imageClickListener=new PhotoGridClickListener(this);
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ScrollPositionListener(this);
    /**
     * Set true when the input comments on the post itself (from isFromComment or
     * showCommentInput), and false when it was opened from a comment's controls.
     */
    boolean replyPending;
    /**
     * postdetail页面列表点击事件汇总
     */
    @Override
    public void onClick(View v){
        // Clicks from the header, the list rows, the keyboard panels and the dialogs all arrive
        // here by view id, and the views' tags carry the item data each case needs.
        switch (v.getId()){
            //回复头像和昵称
            case R.id.iv_reply_img:
            case R.id.iv_userimg:
                // For iv_userimg the tag is the PostUser stored by bindPost; the reply avatar
                // carries the same type of tag.
                PostUser u=(PostUser) v.getTag();
                AlertDialog.Builder builder5=new AlertDialog.Builder(getActivity());
                View userMsg=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_usermsg, null);
                builder5.setView(userMsg);
                final AlertDialog dialog=builder5.show();
                ImageView userIcon=(ImageView)userMsg.findViewById(R.id.iv_user_icon);
                Glide.with(this).load(u.getAccount_icon())
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default).into(userIcon);
                if(!StringUtils.isEmpty(u.getAlias_nick_name())){
                    TextView usernikenameView=(TextView)userMsg.findViewById(R.id.tv_user_alias_name);
                    usernikenameView.setText(u.getAlias_nick_name());
                }
                else {
                    userMsg.findViewById(R.id.tv_user_alias_name).setVisibility(View.GONE);
                }
                TextView username=(TextView)userMsg.findViewById(R.id.tv_user_name);
                username.setText(u.getNick_name());
                userMsg.findViewById(R.id.btn_write_msg).setOnClickListener(new PrivateMessageClickListener(this, dialog, u));
                break;
            case R.id.child_image:
                // A zero-sized scale-up from the tapped thumbnail; the extras pass the image list
                // and the tapped index.
                ActivityOptionsCompat options= ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, 0, 0);
                Intent intent=new Intent(getActivity(),PhotosActivity.class);
                intent.putExtra("imagesList", (Serializable) v.getTag(R.id.image));
                intent.putExtra("position", (Integer) v.getTag(R.id.btn_code));
                ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                break;
                //评论按钮点击
            case R.id.tv_comment:
                onCommentClick(v);
                break;
                //回复回复者的时候
            case R.id.tv_reply:
                // Each protected action checks visitor mode first and login second, and stops
                // after whichever prompt is shown.
                if(isVisit){
                    LoginNavigator.showVisitorWarning();
                    break;
                }
                if(MyApplication.getInstance().getAccount()==null){
                    LoginNavigator.enterHomeOrPrompt(getActivity(), true);
                    break;
                }
                //获得该评论在列表中的位置和回复实体
                replyPosition=(Integer) v.getTag(R.id.btn_post);
                replyTarget =(RelayToRelay)v.getTag(R.id.btn_face);
                //如果是自己发表的评论直接弹出复制，删除二选一对话框
                if((MyApplication.getInstance().getAccountId()+"").equals(replyTarget.getAccount_id())){
                    String[] items=new String[]{"复制","删除"};
                    AlertDialog.Builder builder2=new AlertDialog.Builder(getActivity());
                    builder2.setItems(items, new CopyOrDeleteClickListener(this));
                    builder2.show();
                    break;
                }
                //否则弹出输入法，设置评论回复者
                replyPending=false;
                // Any recording in progress is stopped before the input is reopened for a reply.
                if(recorder!=null){
                    recorder.setRecording(false);
                }
                viewCover.setVisibility(View.VISIBLE);
                // Offset of the control's bottom inside the list: with bottom 30, parent top 100
                // and grandparent top 400, replyY is 530.
                int toptest=v.getBottom()+((View)v.getParent()).getTop();
                replyY=((View)v.getParent().getParent()).getTop()+toptest;
                selectedHolder=(CommentAdapter.CommentViewHolder) v.getTag(R.id.btn_next);
                keyboardBar.inputVisible(true);
                // The listener is paired with the removal in onView_coverClick; without that
                // removal it would keep firing on every layout pass.
                listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                DensityUtil.showKeyboard(getActivity());
                break;
            //titlebar返回点击事件
            case R.id.tv_title_vb:
                DensityUtil.hideKeyboard(getActivity());
                getActivity().onBackPressed();
                break;
            //titlebar菜单
            case R.id.tv_title_more:
                if(post!=null){
                    String[] vals=null;
                    // The delete entry appears only for the author when not in visitor mode, so
                    // the menu has five items for the author and four for anyone else.
                    if(post.getUser().getAccount_id()==MyApplication.getInstance().getAccountId()&&!isVisit){
                        vals=new String[]{"分享给微信好友","分享到朋友圈","分享给QQ好友", "分享到QQ空间","删除帖子"};
                    }else{
                        vals=new String[]{"分享给微信好友","分享到朋友圈","分享给QQ好友", "分享到QQ空间"};
                    }
                    ActionSheetDialog dialog1  = new ActionSheetDialog(getActivity(), vals,listView);
                    dialog1.isTitleShow(false).show();
                    dialog1.setOnOperItemClickL(new TopicActionItemClickListener(this, dialog1));
                }
                break;
                //选择查看此贴子回复的模式点击事件
            case R.id.btn_choose_model:
                // Parallel arrays: choosing the label at index 1 maps to the query value "old".
                String[] items1=new String[]{"最新回复","最早回复","只看楼主"};
                String[] vals1=new String[]{"new", "old", "owner"};
                AlertDialog.Builder builder1=new AlertDialog.Builder(getActivity());
                builder1.setItems(items1, new OptionSelectListener(this, v, items1, vals1));
                builder1.show();
                break;
            //titlebar分享
            case R.id.btn_share_wx:
                // Share flags: 1 and 2 use the Wechat and WechatMoments platforms, 3 uses QQ and 4
                // uses QZone.
                shareTo(1);
                break;
            case R.id.btn_share_pengyou:
                shareTo(2);
                break;
            case R.id.btn_share_qqkongjian:
                shareTo(4);
                break;
            case R.id.btn_share_qq:
                shareTo(3);
                break;
                //titlebar删除
            case R.id.button_detete:
                // Assumes deleteDialog is already showing; the 127 result then finishes the
                // activity.
                deleteDialog.dismiss();
                progressDialog = ProgressDialog.show(getActivity(), null, "正在删除帖子...");
                httpManager.deleteTopic(post.getTopic_id() + "");
                break;
            case R.id.btn_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.tv_post_photo:
                Intent albumIntent = new Intent(getActivity(), PhotoSelectorActivity.class);
                // Request code 111 is matched in onActivityResult, which fills the image panel
                // with up to 9 photos.
                int maxCount = 9;
                albumIntent.putExtra("maxCount", maxCount);
                startActivityForResult(albumIntent, 111);
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
            case R.id.tv_post_voice:
                keyboardBar.show(3);
                break;
            case R.id.tv_post_vedio:
                Intent intent1 = new Intent(getActivity(), FFmpegRecorderActivity.class);
                startActivityForResult(intent1, 123);
                LoginNavigator.overrideTransition(getActivity(), 1);
                break;
            case R.id.contain_voice:
                VoicePlayer.getInstance(getActivity()).playUrl(audioPath,audioProgress,(ImageView) v);
                break;
            // Stops any playback, starts the recording animation, makes sure the voice folder
            // exists, and names the file with the current time. The recorder runs on a new thread,
            // and setRecording(true) begins capture.
            case R.id.btn_record:
                VoicePlayer.getInstance(getActivity()).stop();
                recordStartTime=System.currentTimeMillis();
                recordIcon.setImageResource(R.drawable.progress_recording_voice);
                AnimationDrawable drawable=(AnimationDrawable)recordIcon.getDrawable();
                drawable.start();
                recordClickLayout.setVisibility(View.GONE);
                recordCtrl.setVisibility(View.VISIBLE);
                File audioDir=new File(AppPaths.fileDir+"/voice");
                if (!audioDir.exists()) {
                    audioDir.mkdirs();
                }
                audioPath=AppPaths.fileDir+"/voice/qinziyuan_"+System.currentTimeMillis()+".spx";
                recorder=new com.gauss.recorder.SpeexRecorder(audioPath);
                Thread th = new Thread(recorder);
                th.start();
                recorder.setRecording(true);
                break;
            case R.id.iv_record://停止录音，显示背景图
                keyboardBar.show(4);
                // The duration is formatted in UTC so that no time-zone offset is added: 75000 ms
                // shows as 01:15. Past an hour, the minutes wrap round.
                SimpleDateFormat recordFormat=new SimpleDateFormat("mm:ss");
                recordFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                recordTime=recordFormat.format(System.currentTimeMillis()-recordStartTime);
                voiceTimeView.setText(recordTime);
                recordIcon.setImageBitmap(null);
                recordClickLayout.setVisibility(View.VISIBLE);
                recordCtrl.setVisibility(View.GONE);
                // Stopping the recording marks the input as holding voice (mode 2) and raises the
                // keyboard bar's notify flag.
                recorder.setRecording(false);
                operationMode=2;
                keyboardBar.setNotify(true);
                break;
            case R.id.btn_login:
                if(isVisit){
                    LoginNavigator.showVisitorWarning();
                    break;
                }
                if(MyApplication.getInstance().getAccount()==null){
                    LoginNavigator.enterHomeOrPrompt(getActivity(), true);
                    break;
                }
                // Builds a JSON array of vote_id and answer_id pairs for every checked box; if
                // nothing is checked, the array sent is empty.
                JSONArray jsonarray=new JSONArray();
                for(int i=0;i<voteItems.size();i++){
                    View item=voteItems.get(i);
                    CheckBox v4=(CheckBox) item.findViewById(R.id.pb_vote).getTag();
                    if(v4.isChecked()){

                        Vote v1=(Vote) item.findViewById(R.id.pb_vote).getTag(R.id.tag_item);
                        JSONObject obj=new JSONObject();
                        try {
                            obj.put("vote_id", v1.getVote_id());
                            obj.put("answer_id", v1.getAnswer_id());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonarray.put(obj);
                    }
                }
                progressDialog=ProgressDialog.show(getActivity(), null, "正在投票...");
                httpManager.submitVote(post.getTopic_id(), jsonarray, post.getLabelId());
                break;
            case R.id.pb_vote:
                // A null tag means results mode, which opens per-answer statistics; a checkbox tag
                // means voting mode, which toggles the box.
                CheckBox v2=(CheckBox) v.getTag();
                if(v2==null){
                    if(isVisit){
                        LoginNavigator.showVisitorWarning();
                        break;
                    }
                    if(MyApplication.getInstance().getAccount()==null){
                        LoginNavigator.enterHomeOrPrompt(getActivity(), true);
                        break;
                    }
                    Vote v3=(Vote) v.getTag(R.id.tag_item);
                    Intent intent2=new Intent(getActivity(),VoteStatisticsActivity.class);
                    intent2.putExtra("posttitle", v3.getAnswer());
                    intent2.putExtra("receiver", post.getReceiver());
                    intent2.putExtra("counts",""+v3.getVoteCounts());
                    intent2.putExtra("topic_id", ""+post.getTopic_id());
                    intent2.putExtra("topic_type", ""+post.getTopic_tag());
                    intent2.putExtra("site", ""+post.getSite());
                    intent2.putExtra("voteId", ""+v3.getVote_id());
                    intent2.putExtra("answer_id", ""+v3.getAnswer_id());
                    this.startActivity(intent2);
                }else{
                    // Single choice: tapping A checks A. Then tapping B unchecks A and checks B.
                    // Tapping B again toggles B twice, so it stays checked.
                    if(post.getVote().getSelection() == 1){
                        if(lastCheckedBox != null){
                            lastCheckedBox.setChecked(!lastCheckedBox.isChecked());
                        }
                        lastCheckedBox = v2;
                    }
                    v2.setChecked(v2.isChecked()?false:true);
                }

                break;
            case R.id.iv_praise:
                if(isVisit){
                    LoginNavigator.showVisitorWarning();
                    break;
                }
                if(MyApplication.getInstance().getAccount()==null){
                    LoginNavigator.enterHomeOrPrompt(getActivity(), true);
                    break;
                }
                // Updates the display before the request is sent: the icon turns on, the count
                // text goes up by one (5 becomes 6), the Comment model is updated, and the button
                // is disabled. The reply id comes from the view's default Long tag, and the list
                // position from tag_item_1.
                CommentAdapter.CommentViewHolder holder=(CommentAdapter.CommentViewHolder) v.getTag(R.id.tag_item);
                ImageView img=(ImageView) v;
                Bitmap bitmap=BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_love_sel);
                img.setImageBitmap(bitmap);
                holder.praiseCount.setText((Integer.parseInt(holder.praiseCount.getText().toString()) + 1) + "");
                DensityUtil.addAnimation(v);
                httpManager.praiseReply(((Long) v.getTag()).longValue());
                Comment reply=((CommentAdapter) adapter).getItem((Integer) v.getTag(R.id.tag_item_1));
                reply.setIsPraise(1);
                reply.setPraiseCount(holder.praiseCount.getText().toString());
                v.setEnabled(false);
                break;
            case R.id.tv_accept_notify://接受通知
                if(isVisit){
                    LoginNavigator.showVisitorWarning();
                    break;
                }
                if(MyApplication.getInstance().getAccount()==null){
                    LoginNavigator.enterHomeOrPrompt(getActivity(), true);
                    break;
                }
                // The boolean set by setupNotifyView decides between opening statistics and
                // sending a receipt.
                boolean isAllowStatistics=(Boolean)v.getTag(R.id.tag_item_1);
                if(isAllowStatistics){
                    Intent notifyIntent=new Intent(getActivity(), NotifyStatisticsActivity.class);
                    notifyIntent.putExtra("topic_id", ""+post.getTopic_id());
                    notifyIntent.putExtra("topic_type", ""+post.getTopic_tag());
                    notifyIntent.putExtra("site", ""+post.getSite());
                    notifyIntent.putExtra("receiver", post.getReceiver());
                    notifyIntent.putExtra("ok_counts", post.getInform().getAcceptNotify());
                    notifyIntent.putExtra("no_counts", post.getInform().getNotNotify());
                    startActivity(notifyIntent);
                }else{
                    progressDialog = ProgressDialog.show(getActivity(), "", "接受通知中...");
                    // The 132 passed here matches the 132 branch of onErrorReceived, which updates
                    // the counts. A class id of "-1" sends "1", and any other value sends "2".
                    httpManager.informTopicReceipt(132, post.getTopic_id() + "","-1".equals( post.getClassId() )?"1":"2");
                }
                break;
            // Removing the voice attachment stops playback and returns to panel 1, but audioPath
            // keeps its value until resetInput.
            case R.id.iv_delete_voice:
                VoicePlayer.getInstance(getActivity()).stop();
                operationMode=0;
                keyboardBar.show(1);
                keyboardBar.setNotify(false);
                break;
            case R.id.iv_delete_vedio:
                operationMode=0;
                keyboardBar.show(1);
                keyboardBar.setNotify(false);
                break;
            case R.id.linearLayout1:
                // After a video capture, audioPath holds the path from the recorder's "path"
                // extra, so this plays the captured video.
                FragmentUtils.replaceFragment(getActivity(), MediaPlayFragment.newInstance(audioPath));
            break;
            case R.id.tv_reply_delete:
                AlertDialog.Builder builder4=new AlertDialog.Builder(getActivity());
                builder4.setTitle("提示");
                builder4.setMessage("确认删除跟帖吗？");
                builder4.setNegativeButton("取消", null);
                builder4.setPositiveButton("确定", new DeleteCommentClickListener(this, v));
                builder4.show();
                break;
             default:
        }
    }

    /**
     * Only the two Wechat flags check that a client is installed. The share always links to the
     * post's topic id, and results go to the empty PlatformActionListener callbacks below.
     */
    void shareTo(int flag){
        Platform p=null;
        switch (flag) {
            case 1:
                p = ShareSDK.getPlatform(Wechat.NAME);
                if(!p.isClientValid()){
                    ToastHelper.showToast("未安装微信");
                    return;
                }
                break;
            case 2:
                p = ShareSDK.getPlatform(WechatMoments.NAME);
                if(!p.isClientValid()){
                    ToastHelper.showToast("未安装微信");
                    return;
                }
                break;
            case 3:
                p = ShareSDK.getPlatform(QQ.NAME);
                break;
            case 4:
                p = ShareSDK.getPlatform(QZone.NAME);
                break;
            default:
                break;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitleUrl("http://m.parent-club.example/app/replay/share/" +post.getTopic_id()); // 标题的超链接
        sp.setText(post.getTitle());
        sp.setSite("亲子园");
        sp.setSiteUrl("http://m.parent-club.example/app/replay/share/" +post.getTopic_id());
        sp.setTitle(post.getTitle());
        sp.setText(post.getContent());
        sp.setShareType(4);
        sp.setUrl("http://m.parent-club.example/app/replay/share/" +post.getTopic_id());
        p.setPlatformActionListener(this);
        p.share(sp);
    }

    /**
     * 评论按钮点击：弹出输入法回复该评论
     */
    void onCommentClick(View v) {
        // Like the tv_reply case, but replyTarget is cleared, so the 125 result records the nested
        // reply without a target user. replyY is measured from the control's top rather than its
        // bottom.
        if (isVisit) {
            LoginNavigator.showVisitorWarning();
        } else if (MyApplication.getInstance().getAccount() == null) {
            LoginNavigator.enterHomeOrPrompt(getActivity(), true);
        } else {
            replyPending = false;
            viewCover.setVisibility(View.VISIBLE);
            replyPosition = (Integer) v.getTag(R.id.btn_post);
            int top = v.getTop() + ((View) v.getParent()).getTop();
            replyY = ((View) v.getParent().getParent()).getTop() + top;
            selectedHolder = (CommentAdapter.CommentViewHolder) v.getTag(R.id.btn_next);
            replyTarget = null;
            keyboardBar.inputVisible(true);
            listView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            DensityUtil.showKeyboard(getActivity());
        }
    }

    /**
     * 评论帖子：输入框已由调用方打开，发送时作为跟帖提交
     */
    void showCommentInput() {
        // Only marks the next send as a comment on the post; showing the input is left to the
        // caller.
        replyPending = true;
    }

    /**
     * Share callbacks are accepted and ignored, so share success or failure shows nothing.
     */
    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
    }
    @Override
    public void onCancel(Platform arg0, int arg1) {
    }
    @Override
    public void onComplete(Platform platform, int flag, HashMap<String, Object> data) {
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        // dataList is created before the adapter so that both start on the same list.
        dataList = new ArrayList<Comment>();
        isVisit = getArguments().getBoolean("isVisit", false);
        isFromComment = getArguments().getBoolean("isFromComment", false);
        type = getArguments().getInt("type", 0);
        // Type 10 arguments carry only topic_id, and post stays null until loaded; any other type
        // receives the whole Post in the arguments.
        if (type == 10) {
            topicId = getArguments().getString("topic_id", null);
        } else {
            post = (Post) getArguments().getSerializable("post");
        }
        adapter = new CommentAdapter(getActivity(), dataList, this, this);
        View view = inflater.inflate(R.layout.post_detail, container, false);
        // Injection must come before keyboardBar is used, because the field is only set here.
        ViewUtils.inject(this, view);
        keyboardBar.setBuilder(EmoticonsUtils.getBuilder());
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater flater = (LayoutInflater)getActivity().getSystemService("layout_inflater");
        View extraView1 = flater.inflate(R.layout.postdetail_comment, null);
        TextView tv_post_photo=(TextView)extraView1.findViewById(R.id.tv_post_photo);
        TextView tv_post_voice=(TextView)extraView1.findViewById(R.id.tv_post_voice);
        TextView tv_post_vedio=(TextView)extraView1.findViewById(R.id.tv_post_vedio);
        tv_post_photo.setOnClickListener(this);
        tv_post_voice.setOnClickListener(this);
        tv_post_vedio.setOnClickListener(this);
        // The five extra panels are added in this order: attach options, video preview, recorder,
        // voice preview and image strip.
        keyboardBar.add(extraView1);
        View extraView2=flater.inflate(R.layout.postdetail_contain_media, null);
        LinearLayout linearlayout1=(LinearLayout)extraView2.findViewById(R.id.linearLayout1);
        ImageView iv_delete_vedio=(ImageView)extraView2.findViewById(R.id.iv_delete_vedio);
        linearlayout1.setOnClickListener(this);
        iv_delete_vedio.setOnClickListener(this);
        keyboardBar.add(extraView2);
        View extraView3=flater.inflate(R.layout.view_radio, null);
        recordClickLayout = (LinearLayout) extraView3.findViewById(R.id.layout_record_click);
        recordCtrl = (LinearLayout) extraView3.findViewById(R.id.layout_record_ctrl);
        recordButton=(ImageButton)extraView3.findViewById(R.id.btn_record);
        recordIcon=(ImageButton)extraView3.findViewById(R.id.iv_record);
        recordButton.setOnClickListener(this);
        recordIcon.setOnClickListener(this);
        keyboardBar.add(extraView3);
        View extraView4=flater.inflate(R.layout.postdetail_contain_voice, null);
        voiceTimeView=(TextView)extraView4.findViewById(R.id.tv_time_voice);
        ImageView containVoice=(ImageView)extraView4.findViewById(R.id.contain_voice);
        ImageView iv_delete_voice=(ImageView)extraView4.findViewById(R.id.iv_delete_voice);
        audioProgress=(ProgressBar)extraView4.findViewById(R.id.pb_show_postdetail);
        containVoice.setOnClickListener(this);
        iv_delete_voice.setOnClickListener(this);
        keyboardBar.add(extraView4);
        View extraView5 =flater.inflate(R.layout.postdetail_contain_image, null);
        imageCountView=(TextView) extraView5.findViewById(R.id.tv_imagecount);
        RecyclerView revgallery=(RecyclerView) extraView5.findViewById(R.id.rev_gallery);
        LinearLayoutManager linearlayout=new LinearLayoutManager(getActivity());
        linearlayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        revgallery.setLayoutManager(linearlayout);
        // The image strip starts empty; onActivityResult fills it after photos are picked.
        imageAdapter = new PostDetailImageAdapter(getActivity(), new ArrayList<PhotoModel>(), imageClickListener);
        revgallery.setAdapter(imageAdapter);
        keyboardBar.add(extraView5);
        return view;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Saved state overrides what createContentView read from the arguments, so a recreated
        // fragment keeps the post it last loaded.
        super.setViewData(savedInstanceState);
        if(savedInstanceState!=null){
            type = savedInstanceState.getInt("type");
            isVisit = savedInstanceState.getBoolean("isVisit", false);
            post = (Post) savedInstanceState.getSerializable("post");
            isFromComment = savedInstanceState.getBoolean("isFromComment");
            queryType = savedInstanceState.getString("query_type");
        }
        titleMoreView.setOnClickListener(this);
        // Load-more starts disabled, and handleResult turns it on once a full page of 20 arrives.
        listView.setCanLoadMore(false);

        titleBackView.setOnClickListener(this);

        keyboardBar.setOnKeyBoardBarViewListener(new TopicBarListener(this));

        if (isFromComment) {
            // Opened from a list's comment button: the input comments on the post itself.
            replyPending = true;
            viewCover.setVisibility(View.VISIBLE);
            keyboardBar.inputVisible(true);
            final EmojiconEditText reply_none_content = keyboardBar.getEt_chat();
            // Showing the keyboard is delayed 200 ms, as is the first refresh below.
            new Handler().postDelayed(new ShowKeyboardRunnable(this, reply_none_content), 200);
        }
        if (post != null) {
            keyboardBar.updatePraiseAndCollect(post);
        }
        new Handler().postDelayed(new RefreshTask(this), 200);
        listView.setOnItemLongClickListener(new CommentLongClickListener(this));
    }

    /**
     * 加载头部数据
     */
    @Override
    protected final void loadIfReady() {
        // Makes sure a header exists even before a post is known; for type 10 it stays unbound
        // until the 112 result calls bindPost.
        if(headView==null){
            headView=LayoutInflater.from(getActivity()).inflate(R.layout.postdetail_headview,null);
        }
        if (post != null) {
            bindPost(post);
        }
        listView.addHeaderView(headView);
        super.loadIfReady();
    }

    /**
     * 描述:数据获取失败回调方法
     *
     */
    @Override
    protected final void onDataReceived(Message msg) {
        // Dismisses any pending progress dialog and shows msg.obj as a toast.
        if (progressDialog!=null){
            progressDialog.dismiss();
            progressDialog=null;
        }
        Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 描述:列表加载数据回调方法
     *
     */
    @Override
    protected final void handleResult(Message msg, boolean isRefresh) {
        // For type 10, a first page (arg1 11) comes wrapped in a PostDetail, and the comments are
        // taken from its reply list. The 112 branch of onErrorReceived passes its message here
        // too.
        List<Comment> comments = null;
        if (type == 10 && msg.arg1 == 11) {
            PostDetail detail = (PostDetail) msg.obj;
            comments = detail.getListReplay();
        } else {
            comments = (List<Comment>) msg.obj;
        }

        // arg1 10 appends a page, arg1 11 replaces the whole list, and anything else appends
        // non-empty results. A page of 20 or more keeps load-more on; 13 rows turn it off.
        if (msg.arg1 == 10) {
            if (comments != null) {
                if (comments.size() >= 20) {
                    listView.applyAutoLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
                dataList.addAll(comments);
                ((CommentAdapter)adapter).position=msg.arg2;
                adapter.setItems(dataList);
            }
        } else if (msg.arg1 == 11) {
            if (comments != null) {
                hasMore = true;
                listView.removeHeaderView(headerView);
                if (comments.size() >= 20) {
                    listView.setCanLoadMore(true);
                } else {
                    listView.setCanLoadMore(false);
                }
                // The received list becomes dataList, so later appends and deletions act on it.
                dataList = comments;
                ((CommentAdapter)adapter).position=msg.arg2;
                adapter.setItems(dataList);
            } else {
                emptyTextView.setText(emptyText);
            }
        } else {
            if (comments != null && comments.size() > 0) {
                dataList.addAll(comments);
                ((CommentAdapter)adapter).position=msg.arg2;
                adapter.setItems(dataList);
            }
        }
    }

    /**
     * 描述:懒加载
     *
     */
    @Override
    protected final void lazyLoad(boolean isRefresh) {

    }

    /**
     * 描述:列表条数超过回复数时同步回复数显示
     *
     */
    @Override
    protected final void loadData() {
        // Raises the shown reply count when more rows have loaded than were counted: replyCount 3
        // with 5 rows becomes 5. Requires post to be non-null.
        if (dataList != null && dataList.size() > replyCount) {
            replyCount = dataList.size();
            post.setReplayCount(replyCount + "");
            replyCtrlLayout.setVisibility(View.VISIBLE);
            replyCountView.setText(Html.fromHtml("<font color='#06BF04'>" + post.getReplayCount() + "</font>  条回复"));
        }
    }

    /**
     * 描述:请求结果回调方法
     *
     */
    @Override
    protected final void onErrorReceived(Message msg) {
        super.onErrorReceived(msg);
        if (progressDialog!=null){
            progressDialog.dismiss();
            progressDialog=null;
        }
        // msg.what 1111 inserts the posted comment at the adapter's stored position and adds one
        // to the count.
        if (msg.what == 1111) {
            resetInput();
            dataList.add(((CommentAdapter)adapter).position, (Comment)msg.obj);
            replyCount++;
            post.setReplayCount(replyCount + "");
            replyCtrlLayout.setVisibility(View.VISIBLE);
            replyCountView.setText(Html.fromHtml("<font color='#06BF04'>" + post.getReplayCount() + "</font>  条回复"));
            listView.removeHeaderView(headerView);
            adapter.setItems(dataList);
        } else if (msg.what == 112) {
            // msg.what 112 takes the first title entry as the post, keeping the labelId of the
            // earlier post, which submitVote sends. It then rebinds the header and passes the
            // comments to handleResult.
            PostDetail detail = (PostDetail) msg.obj;
            if (post != null) {
                int labelId = post.getLabelId();
                post = detail.getListTitle().get(0);
                post.setLabelId(labelId);
            } else {
                post = detail.getListTitle().get(0);
            }
            bindPost(post);
            keyboardBar.updatePraiseAndCollect(post);
            handleResult(msg, true);
        } else if (msg.what == 127) {
            // msg.what 127 returns the deleted post with isdelete true and finishes the activity,
            // then starts TopicCacheDeleteThread.
            Intent i = new Intent();
            i.putExtra("post", post);
            i.putExtra("type", type);
            i.putExtra("isdelete", true);
            getActivity().setResult(getActivity().RESULT_OK, i);
            getActivity().finish();
            new TopicCacheDeleteThread(this).start();
        } else if (msg.what == 125) {
            resetInput();
            // msg.what 125 appends a nested reply to the comment at replyPosition, creating its
            // list if it is null. arg1 is the new reply id and obj is the text; target fields are
            // filled only when replyTarget is set.
            List<RelayToRelay> relyList=dataList.get(replyPosition).getReplayTopicList();
            if(relyList==null){
                relyList=new ArrayList<RelayToRelay>();
                dataList.get(replyPosition).setReplayTopicList(relyList);
            }
            RelayToRelay relayToRelay=new RelayToRelay();
            relayToRelay.setReplaytopic_id(msg.arg1 + "");
            if(replyTarget!=null){
                relayToRelay.setAccount_id(MyApplication.getInstance().getAccount().getAccount_id() + "");
                relayToRelay.setContent(msg.obj.toString());
                relayToRelay.setNick_name(MyApplication.getInstance().getAccount().getNick_name());
                relayToRelay.setToaccount_id(replyTarget.getAccount_id());
                relayToRelay.setTonickname(replyTarget.getNick_name());
                relayToRelay.setAlias_tonickname(replyTarget.getAlias_nick_name());
            }else{
                relayToRelay.setAccount_id(MyApplication.getInstance().getAccount().getAccount_id() + "");
                relayToRelay.setContent(msg.obj.toString());
                relayToRelay.setNick_name(MyApplication.getInstance().getAccount().getNick_name());
            }
            relyList.add(relayToRelay);
            adapter.setItems(dataList);
        } else if (msg.what == 126) {
            if (progressDialog!=null){
                progressDialog.dismiss();
                progressDialog=null;
            }
            // msg.what 126 toggles the collect flag between 0 and 1, swaps the icon, and starts
            // CollectStatusUpdateThread.
            if (post.getIsCollect() == 0) {
                post.setIsCollect(1);
                keyboardBar.getIb_collect().setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_postdetail_collect_sel), null, null, null);
                ToastHelper.showToast("收藏成功");
            } else {
                keyboardBar.getIb_collect().setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.drawable.ic_postdetail_collect_nor), null, null, null);
                post.setIsCollect(0);
                ToastHelper.showToast("取消收藏成功");
            }
            new CollectStatusUpdateThread(this).start();
        } else if (msg.what == 128||msg.what==124) {
        } else if (msg.what == 133) {
            // msg.what 133 collapses the submit button from 40 to 0; VoteAnimationListener handles
            // what happens after the animation.
            ExpandAnimator.animateViewHeight(getActivity(), submitVoteButton, 40, 0)
                    .addListener(new VoteAnimationListener(this));
        } else if (msg.what == 132) {
            // Accepting moves one person between the counts: 5 accepted and 3 not become 6 and 2.
            post.getInform().setIsAccept(1);
            post.getInform().setAcceptNotify(post.getInform().getAcceptNotify()+1);
            post.getInform().setNotNotify(post.getInform().getNotNotify()-1);
            ExpandAnimator.animateViewHeight(getActivity(), acceptNotifyView, 40, 0)
                    .addListener(new InformAnimationListener(this));
        } else if (msg.what == 130) {
            // msg.what 130 lowers the count, hides the reply bar at zero, and removes the row at
            // deletePosition.
            replyCount--;
            post.setReplayCount(replyCount + "");
            if (replyCount == 0) {
                replyCtrlLayout.setVisibility(View.GONE);
            }
            replyCountView.setText(Html.fromHtml("<font color='#06BF04'>" + post.getReplayCount() + "</font>  条回复"));
            dataList.remove(deletePosition);
            adapter.setItems(dataList);
        } else if (msg.what == 131) {
            // msg.what 131 removes replyTarget from that comment's nested list by equals and then
            // clears it.
            dataList.get(replyPosition).getReplayTopicList().remove(replyTarget);
            adapter.setItems(dataList);
            replyTarget = null;
        } else {
            ToastHelper.showToast(msg.obj.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 123 is the video recorder: the path, thumbnail path and mode 3 are stored and
        // panel 2 is shown. Request 111 is the photo picker.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 123) {
                operationMode=3;
                audioPath=data.getStringExtra("path");
                imagePath=data.getStringExtra("imagePath");
                keyboardBar.show(2);
                keyboardBar.setNotify(true);
            }
            else if(requestCode == 111){//图库页面返回
                operationMode=1;
                final PhotoSelectBean photoSelect= (PhotoSelectBean) data.getSerializableExtra("photos");
                LinkedHashMap<String,PhotoModel>imageMap=photoSelect.getMap();
                if(imageMap!=null){
                    imageAdapter.imageMap=imageMap;
                    imageAdapter.photos=new ArrayList<PhotoModel>();
                    // Copies the LinkedHashMap values into the adapter's list in selection order.
                    Iterator<Map.Entry<String,PhotoModel>> it=imageMap.entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry<String,PhotoModel> entry=it.next();
                        imageAdapter.photos.add(entry.getValue());
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                imageAdapter.notifyDataSetChanged();
                // With 4 photos picked, the counter shows that 4 are added and 5 (9 minus 4)
                // remain.
                imageCountView.setText("已添加"+(photoSelect.getMap()).size()+"张,剩余"+(9-(photoSelect.getMap()).size())+"张");
                keyboardBar.show(5);
                keyboardBar.setNotify(true);
            }
        }
    }

    @Override
    protected final void onRefreshComplete(boolean isRefresh) {
        super.onRefreshComplete(isRefresh);
    }

    @Override
    public final void onLazyReset() {
        super.onLazyReset();
    }

    @Override
    public final void setAutoLoadAll(boolean isAutoLoad) {
        super.setAutoLoadAll(isAutoLoad);
    }

    @Override
    protected final void initEmptyText() {
        // Shown by handleResult when a first-page load returns no list.
        emptyText = "暂无跟帖";
    }

    /**
     * 请求跟帖列表，isCached为true时从头加载
     */
    @SuppressWarnings("deprecation")
    @Override
    protected final void requestData(boolean isCached) {
        // A true value fetches the first page (createtime null, start 0): type 10 goes through
        // getAdvertiseDetail with topicId, and other types through getReplyDetail. A false value
        // loads more after the last row, so with 20 rows the request uses start 20 and the last
        // createtime. That path requires post to be non-null.
        if (isCached) {
            if (type != 10) {
                CommentRequest cmRequest = new CommentRequest();
                cmRequest.setCreatetime(isCached ? null : dataList.get(dataList.size()-1).getCreatetime());
                cmRequest.setPagecount("20");
                cmRequest.setAccount_id(MyApplication.getInstance().getAccountId());
                cmRequest.setTopic_id(post.getTopic_id());
                cmRequest.setQuery_type(queryType);
                cmRequest.setStart(dataList!=null && !isCached ? dataList.size() : 0);
                httpManager.getReplyDetail(cmRequest, isCached);
            } else {
                httpManager.getAdvertiseDetail(topicId, !isCached ? dataList.get(dataList.size()-1).getCreatetime() : null, isCached, queryType, dataList!=null && !isCached ? dataList.size() : 0);
            }
        } else {
            CommentRequest cmRequest = new CommentRequest();
            cmRequest.setQuery_type(queryType);
            cmRequest.setCreatetime(!isCached ? dataList.get(dataList.size()-1).getCreatetime() : null);
            cmRequest.setPagecount("20");
            cmRequest.setStart(dataList!=null && !isCached ? dataList.size() : 0);
            cmRequest.setAccount_id(MyApplication.getInstance().getAccountId());
            cmRequest.setTopic_id(post.getTopic_id());
            httpManager.getReplyDetail(cmRequest, isCached);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any recording that is still running when the fragment is destroyed.
        if(recorder!=null){
            recorder.setRecording(false);
        }
    }

    @OnClick(R.id.view_cover)
    public void onView_coverClick(final View v) {
        // Tapping the cover closes the input, removes the layout listener added on opening, and
        // stops any recording.
        keyboardBar.inputGone();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        viewCover.setVisibility(View.GONE);
        if(recorder!=null){
            recorder.setRecording(false);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Own replies offer copy or delete, others offer copy or reply; returning true consumes
        // the long click.
        replyTarget =(RelayToRelay)v.getTag(R.id.btn_face);
        String[] items=null;
        if(replyTarget.getAccount_id().equals(MyApplication.getInstance().getAccountId()+"")){
            items=new String[]{"复制","删除"};
        }
        else {
            items=new String[]{"复制","回复"};
        }
        AlertDialog.Builder builder3=new AlertDialog.Builder(getActivity());
        builder3.setItems(items, new CommentActionClickListener(this, items, v));
        builder3.show();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that setViewData reads back when restoring.
        outState.putString("query_type", queryType);
        outState.putInt("type", type);
        outState.putBoolean("isVisit", isVisit);
        outState.putSerializable("post", post);
        outState.putBoolean("isFromComment", isFromComment);
    }
}
