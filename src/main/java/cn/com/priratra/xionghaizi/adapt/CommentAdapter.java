/*
 * Binds each Comment to a reply row in a list, showing author, avatar, like state, an optional
 * image, video or voice attachment, and nested replies. Clicks and long clicks on the row's views
 * go to the listeners passed in, which identify the row through view tags. Video and voice
 * attachments get VideoClickListener and VoiceClickListener, which reach back into this adapter
 * for its activity and context. The adapter's own onClick only opens a photo viewer for views with
 * the image id.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.MyApplication;
import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.PhotosActivity;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.Comment;
import cn.com.priratra.xionghaizi.entity.post.PostImage;
import cn.com.priratra.xionghaizi.entity.post.RelayToRelay;
import cn.com.priratra.xionghaizi.http.ImageLoader;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.emoji.ui.EmojiconTextView;
import cn.com.priratra.xionghaizi.util.DensityUtil;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.util.VoicePlayer;
import cn.com.priratra.xionghaizi.view.NoScrollGridView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.List;

/**
 * 回复列表适配器
 * 
 */
public final class CommentAdapter extends BaseListAdapter<Comment> implements OnClickListener {

	public int position;
	/**
	 * The host activity, taken from the constructor's context; VideoClickListener uses it to swap
	 * fragments, and onClick uses it to start the photo viewer.
	 */
	FragmentActivity activity;
	private OnClickListener clickListener;
	private OnLongClickListener longClickListener;

	public CommentAdapter(Context context, List<Comment> datas, OnClickListener clickListener, OnLongClickListener longClickListener) {
		super(context, datas);
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		// The context must be a FragmentActivity, or this cast throws.
		activity = (FragmentActivity) context;
	}

	@Override
	public View getView(final int p, View convertView, ViewGroup parent) {
		final CommentViewHolder holder;
		// A new row inflates the layout and caches its views in a holder; a recycled row reuses
		// the holder stored in its tag.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);

			holder.commentsLayout = (LinearLayout) convertView.findViewById(R.id.layout_comments);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.mediaLayout = (LinearLayout) convertView.findViewById(R.id.layout_relay_media);
			holder.replyImage = (ImageView) convertView.findViewById(R.id.iv_reply_img);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
			holder.replyContent = (TextView) convertView.findViewById(R.id.tv_reply_content);
			holder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_reply_delete);
			holder.replyTime = (TextView) convertView.findViewById(R.id.tv_reply_time);
			holder.replyName = (TextView) convertView.findViewById(R.id.tv_reply_name);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_priase_count);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		Comment data = items.get(p);

		// An already liked comment shows the selected heart and drops its listener, because a
		// recycled row may still carry the listener from an unliked row.
		if (data.getIsPraise() == 1) {
			holder.praiseIcon.setImageResource(R.drawable.ic_love_sel);
			holder.praiseIcon.setEnabled(false);
			holder.praiseIcon.setOnClickListener(null);
		} else {
			holder.praiseIcon.setImageResource(R.drawable.ic_love_nor);
			holder.praiseIcon.setEnabled(true);
			// The shared click listener reads the holder, the row position and the reply id from
			// these three tags.
			holder.praiseIcon.setTag(R.id.tag_item, holder);
			holder.praiseIcon.setTag(R.id.tag_item_1, p);
			holder.praiseIcon.setTag(data.getReplay_id());
			holder.praiseIcon.setOnClickListener(clickListener);
		}

		// The delete button appears only when the comment's author account id equals the signed-in
		// account id.
		if (data.getUser() != null && data.getUser().getAccount_id() == MyApplication.getInstance()
				.getAccountId()) {
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setTag(R.id.tag_item, p);
			holder.deleteButton.setOnClickListener(clickListener);
		} else {
			holder.deleteButton.setVisibility(View.GONE);
			holder.deleteButton.setOnClickListener(null);
		}

		holder.praiseCount.setText(data.getPraiseCount());
		// A null nested-reply list counts as "0".
		holder.commentText
				.setText(data.getReplayTopicList() != null ? data
						.getReplayTopicList().size() + "" : "0");
		// These same two keys are set on every nested reply view below, so the shared listener
		// finds the position and holder the same way for both.
		holder.commentText.setTag(R.id.btn_post, p);
		holder.commentText.setTag(R.id.btn_next, holder);
		holder.commentText.setOnClickListener(clickListener);
		holder.replyContent.setText(data.getContent());
		holder.replyTime.setText(data.getShowtime());
		// No user gives an empty name; otherwise the alias nickname is used unless it is empty, in
		// which case the nickname is used.
		holder.replyName
				.setText(data.getUser() == null ? "" : StringUtils
						.isEmpty(data.getUser().getAlias_nick_name()) ? data
						.getUser().getNick_name() : data.getUser()
						.getAlias_nick_name());
		// The avatar is cropped to a circle, with the default drawable as both placeholder and
		// error image.
		Glide
				.with(context)
				.load(data.getUser() == null ? null : data.getUser()
						.getAccount_icon()).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.ic_default)
				.error(R.drawable.ic_default).into(holder.replyImage);

		holder.replyImage.setTag(data.getUser());
		holder.replyImage.setOnClickListener(clickListener);
		// A recycled row still holds the previous row's attachment, so the container is cleared
		// and shown again before the topic type decides what to add.
		holder.mediaLayout.removeAllViews();
		holder.mediaLayout.setVisibility(View.VISIBLE);
		// The topic type picks the attachment: "image" adds a grid, "video" a thumbnail, "voice" a
		// player row, and any other value hides the container.
		if ("image".equals(data.getTopicType())) {
			List<PostImage> list = data.getImagelist();
			NoScrollGridView gview = (NoScrollGridView) LayoutInflater.from(context).inflate(R.layout.mygridview, null);
			// The grid is three 80 dp cells wide, with a 30 dp right margin.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(3 * DensityUtil.dipToPx(activity, 80f), LayoutParams.WRAP_CONTENT);
			params.rightMargin = DensityUtil.dipToPx(context, 30f);
			holder.mediaLayout.addView(gview, params);

			gview.setAdapter(new PictureSelectionAdapter(context, list,clickListener));
		} else if ("video".equals(data.getTopicType())) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_media, null);
			ImageView imageview = (ImageView) view
					.findViewById(R.id.iv_media);
			ImageLoader.getInstance().displayVideoThumb(
					imageview, data.getVideolist().getVideo_url());
			// Tapping the video area opens a player fragment for this comment's video.
			view.findViewById(R.id.contain_video).setOnClickListener(
					new VideoClickListener(this, data));

			holder.mediaLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else if ("voice".equals(data.getTopicType())) {
			View itemView = LayoutInflater.from(activity).inflate(
					R.layout.item_radio, null);
			final ProgressBar progressBar = (ProgressBar) itemView
					.findViewById(R.id.progressBar1);
			final ImageView imageView = (ImageView) itemView
					.findViewById(R.id.imageView1);
			TextView title = (TextView) itemView
					.findViewById(R.id.tv_radio_time);
			title.setText(data.getVoicelist().getVoice_time());
			imageView.setOnClickListener(new VoiceClickListener(this, data,
					progressBar, imageView));
			// Binds this row's progress bar and icon in the shared VoicePlayer under the reply id,
			// the same id VoiceClickListener passes to toggle.
			VoicePlayer playerUtil = VoicePlayer.getInstance(context);
			playerUtil.bindViews(data.getReplay_id(), progressBar,
					imageView);
			holder.mediaLayout.addView(itemView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			holder.mediaLayout.setVisibility(View.GONE);
		}

		// Nested replies are rebuilt from scratch on every bind, so recycled rows never keep old
		// reply views.
		holder.commentsLayout.removeAllViews();
		if (data.getReplayTopicList() != null && data.getReplayTopicList().size() > 0) {
			holder.commentText.setText(data.getReplayTopicList().size() + "");
			holder.commentsLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < data.getReplayTopicList().size(); ++i) {
				RelayToRelay relay = (RelayToRelay) data.getReplayTopicList().get(i);
				EmojiconTextView tv_relay = new EmojiconTextView(context);
				OnLongClickListener longClickListener2 = longClickListener;
				OnClickListener clickListener2 = clickListener;

				StringBuilder builder = new StringBuilder();
				// With no target account, or a target equal to the author, the line reads "name :
				// content"; otherwise it reads "name 回复 target : content".
				if (StringUtils.isEmpty(relay.getToaccount_id()) || relay.getToaccount_id().equals(relay.getAccount_id())) {
					appendColoredName(builder, StringUtils.isEmpty(relay.getAlias_nick_name()) ? relay.getNick_name() : relay.getAlias_nick_name());
					builder.append(" : " + htmlText(relay.getContent()));
				} else {
					appendColoredName(builder, StringUtils.isEmpty(relay.getAlias_nick_name()) ? relay.getNick_name() : relay.getAlias_nick_name());
					builder.append(" 回复 ");
					appendColoredName(builder, StringUtils.isEmpty(relay.getAlias_tonickname()) ? relay.getTonickname() : relay.getAlias_tonickname());
					builder.append(" : " + htmlText(relay.getContent()));
				}
				// Html.fromHtml renders the green name tags, while names and content are escaped
				// first so their text shows literally.
				tv_relay.setText(Html.fromHtml(builder.toString()));
				tv_relay.setBackgroundResource(R.drawable.color_reply_bg);
				// Every nested reply view shares this id, so the shared listener can tell them
				// from other clicked views.
				tv_relay.setId(R.id.tv_reply);
				tv_relay.setClickable(true);
				// The reply itself is stored under btn_face for the click and long-click
				// listeners.
				tv_relay.setTag(R.id.btn_face, relay);
				tv_relay.setOnLongClickListener(longClickListener2);
				tv_relay.setOnClickListener(clickListener2);
				tv_relay.setTag(R.id.btn_post, p);
				tv_relay.setTag(R.id.btn_next, holder);
				holder.commentsLayout.addView(tv_relay);
			}
		} else {
			holder.commentText.setText("0");
			holder.commentsLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat
					.makeScaleUpAnimation(v, 0, 0, 0, 0);
			Intent intent = new Intent(context, PhotosActivity.class);
			intent.putExtra("imagesList",
					(Serializable) v.getTag(R.id.image));
			intent.putExtra("position", (Integer) v.getTag(R.id.btn_code));
			android.support.v4.app.ActivityCompat.startActivity(activity, intent, options.toBundle());
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the escaped name in a green font tag for Html.fromHtml.
	 */
	private static void appendColoredName(StringBuilder builder,String name){
		builder.append("<font color='#06BF04'>" + htmlText(name) + "</font>");
	}

	private static String htmlText(String text) {
		// String.valueOf turns a null text into "null" before escaping it for HTML.
		return TextUtils.htmlEncode(String.valueOf(text));
	}
	/**
	 * Caches a row's views once per inflated row so rebinding skips findViewById.
	 */
	public final class CommentViewHolder {
		public LinearLayout commentsLayout;
		LinearLayout mediaLayout;
		public LinearLayout contentLayout;
		public TextView praiseCount;
		ImageView replyImage;
		ImageView praiseIcon;
		TextView deleteButton;
		TextView replyName;
		TextView replyTime;
		TextView commentText;
		TextView replyContent;
	}
}
