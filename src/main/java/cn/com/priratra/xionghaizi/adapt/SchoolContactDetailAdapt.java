/*
 * Adapts a list of BookNote entries for YfListNoHeadAndFootAdapter, drawing each note's content
 * and signature in a font loaded from assets and colored by the author's user type. A note carries
 * an image, a voice clip or neither, and each bind shows only the matching block and hides the
 * others. The views in that block are tagged so the one shared click listener can tell what was
 * tapped and with which data. Voice rows also coordinate with the VoiceProgressLoader singleton,
 * whose loading, lastTimestamp and imageView fields track the view showing the playing clip. When
 * a view is recycled, that indicator is moved or cleared. The same listener also serves the error
 * row's reload button and the empty view's save button.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.BookNote;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListNoHeadAndFootAdapter;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfSimpleViewHolder;
import cn.com.priratra.xionghaizi.util.StringUtils;
import cn.com.priratra.xionghaizi.util.VoiceProgressLoader;
import cn.com.priratra.xionghaizi.view.NoteTextView;

import com.bumptech.glide.Glide;

import java.util.List;

public final class SchoolContactDetailAdapt extends YfListNoHeadAndFootAdapter<BookNote> {



  /**
   * Loaded once in the constructor and reused for every row, instead of being read from assets on
   * each bind.
   */
  Typeface typeface;

  /**
   * Written into the empty view's name field, which happens only when the empty holder is created.
   */
  private String babyName;

  /**
   * One handler for several controls. It receives the image view tagged with the image list, the
   * voice block tagged with the voice item, the note id and the indicator view, and the reload and
   * save buttons.
   */
  private View.OnClickListener clickListener;

  public SchoolContactDetailAdapt(Context context, List<BookNote> data,
                                  View.OnClickListener clickListener,String babyName) {
    super(context, data);

    this.babyName = babyName;
    // Typeface.createFromAsset throws when zity.ttf is not in assets, so the adapter cannot be
    // constructed without that file.
    typeface = Typeface.createFromAsset(context.getAssets(), "zity.ttf");
    this.clickListener = clickListener;
  }

  @Override
  public void onBindErrorViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((YfSimpleViewHolder) holder).tv_tip_str.setText("网络错误");
    ((YfSimpleViewHolder) holder).btn_reload.setOnClickListener(clickListener);
  }

  @Override
  public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
    BookNote note = mData.get(position);

    ViewHolder viewHolder = (ViewHolder)holder;
    // Typeface and color are set on every bind because a recycled holder may last have shown a
    // note from the other user type.
    viewHolder.homebookContent.setTypeface(typeface);
    viewHolder.tv_homebook_sign.setTypeface(typeface);

    // Calling equals on the literal means a null user type falls into the else branch. Only
    // "patriarch" notes are black, and all others get #0039CF.
    if("patriarch".equals(note.getUser_type())){
      viewHolder.homebookContent.setTextColor(Color.BLACK);
      viewHolder.tv_homebook_sign.setTextColor(Color.BLACK);
    }else{
      viewHolder.homebookContent.setTextColor(Color.parseColor("#0039CF"));
      viewHolder.tv_homebook_sign.setTextColor(Color.parseColor("#0039CF"));
    }


    // The alias is used when it is non-empty, otherwise the nick name. Five spaces follow, then
    // showtime with weekdate joined directly to it. For example, nick "A", showtime "10:00" and
    // weekdate "Mon" give "A     10:00Mon".
    viewHolder.tv_homebook_sign.setText((StringUtils.isEmpty(note.getAlias_nick_name()) ?
        note.getNick_name():note.getAlias_nick_name())+"     "+note.getShowtime() + note.getWeekdate());
    // Two newlines and a space are appended after the content, so the text view always ends with
    // blank lines below the note.
    viewHolder.homebookContent.setText(note.getContent()+"\n\n ");
    if ("image".equals(note.getFileType())) {
      // Only the first image's subimage is loaded, so the image list must be non-empty here or
      // get(0) throws.
      Glide.with(context)
          .load(note.getImageList().get(0).getSubimage())
          .placeholder(R.drawable.bg_default_photo)
          .error(R.drawable.bg_default_photo)
          .into(viewHolder.iv_homebook_image);
      // The whole list is put on the view, so the click listener gets every image, not only the
      // one shown.
      viewHolder.iv_homebook_image.setTag(note.getImageList());
      viewHolder.iv_homebook_image.setOnClickListener(clickListener);

      // The count is turned into text, so three images show "3".
      viewHolder.tv_image_counts.setText(note.getImageList().size() + "");
      viewHolder.layout_image.setVisibility(View.VISIBLE);
      viewHolder.layout_voice.setVisibility(View.GONE);
    }else if ("voice".equals(note.getFileType())){
      VoiceProgressLoader voiceLoader = VoiceProgressLoader.getInstance(context);
      // The loader keeps the playing note's contactes id, the id the voice click tags below.
      long contactesId = note.getContactes_id();
      ImageView voiceLoadingView = viewHolder.iv_voice_loading;
      // Move the running playback indicator onto the view now showing that note
      if (voiceLoader.loading && voiceLoader.lastTimestamp == contactesId) {
        // The old view is reset to idle before the reference moves. Otherwise it would keep the
        // playing look while it shows a different note.
        voiceLoader.imageView.setImageResource(voiceLoader.idleImage);
        voiceLoader.imageView = voiceLoadingView;
      } else if (voiceLoader.imageView == voiceLoadingView && voiceLoader.lastTimestamp != contactesId) {
        // This view now shows another note, so reset it and hand the loader a detached view.
        voiceLoadingView.setImageResource(voiceLoader.idleImage);
        // The loader's later updates then go to a view that is not on screen instead of this
        // recycled one.
        voiceLoader.imageView = new ImageView(context);
      }
      // Only the first voice item's duration is shown, so the voice list must be non-empty here.
      viewHolder.tv_voice.setText(note.getVoiceList().get(0).getVoice_time());
      // Three tags carry the note id (tag_item), the indicator view (tag_item_1) and the voice
      // item (the default tag). The id is the same value the block above compares with
      // lastTimestamp.
      viewHolder.layout_voice.setTag(R.id.tag_item,note.getContactes_id());
      viewHolder.layout_voice.setTag(R.id.tag_item_1,viewHolder.iv_voice_loading);
      viewHolder.layout_voice.setTag(note.getVoiceList().get(0));
      viewHolder.layout_voice.setOnClickListener(clickListener);
      viewHolder.layout_voice.setVisibility(View.VISIBLE);
      viewHolder.layout_image.setVisibility(View.GONE);
    }else{
      // With no media, both blocks are hidden so a recycled holder does not keep showing the
      // previous note's image or voice.
      viewHolder.layout_voice.setVisibility(View.GONE);
      viewHolder.layout_image.setVisibility(View.GONE);
    }


    // setText resets the field to the author's display name, and the loop then appends each reader
    // as ",name". Without the reset, names would pile up across binds. A note by A that B and C
    // have read shows "A,B,C".
    viewHolder.tv_read_members.setText((StringUtils.isEmpty(note.getAlias_nick_name()) ?
        note.getNick_name():note.getAlias_nick_name()));
    // A null read list leaves only the author's name.
    if(note.getReadList()!=null) {
      for (int i = 0; i < note.getReadList().size(); i++) {
        viewHolder.tv_read_members
            .append(new StringBuilder(",").append(StringUtils.isEmpty(note.getReadList().get(i).getAlias_nick_name()) ?
          note.getReadList().get(i).getNick_name() : note.getReadList().get(i).getAlias_nick_name()).toString());
      }
    }
  }

  @Override public RecyclerView.ViewHolder onCreateDataViewHolder(
      ViewGroup parent) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homebook, parent, false);
    return new ViewHolder(view);
  }

  @Override public RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.emptyview_homebook, parent, false);
    // The save button and the baby name are set once, when the empty view is created, not when it
    // is bound.
    v.findViewById(R.id.btn_contact_save).setOnClickListener(clickListener);
    ((TextView)v.findViewById(R.id.tv_empty_baby_name)).setText(babyName);
    return new YfSimpleViewHolder(v);
  }

  @Override
  public RecyclerView.ViewHolder onCreateErrorViewHolder(ViewGroup parent) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view, parent, false);
    return new YfSimpleViewHolder(v);
  }

  @Override public RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_loading, parent, false);
    return new YfSimpleViewHolder(v);
  }

  @Override public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.school_family_tip, parent, false);
    return new YfSimpleViewHolder(v);
  }

  @Override public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The base footer binding runs first, and then the tip text is replaced with the fixed no-more
    // message.
    super.onBindFooterViewHolder(holder,position);
    ((YfSimpleViewHolder) holder).tv_tip_str.setText("没有更多了");
  }

  /**
   * The type ViewHolder.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.homebook_content) NoteTextView homebookContent;
    @Bind(R.id.layout_image) RelativeLayout layout_image;
    @Bind(R.id.tv_image_counts) TextView tv_image_counts;
    @Bind(R.id.tv_homebook_sign) TextView tv_homebook_sign;
    @Bind(R.id.tv_read_members) TextView tv_read_members;
    @Bind(R.id.iv_homebook_image) ImageView iv_homebook_image;

    /**
     * iv_voice_loading is the view compared with and assigned to VoiceProgressLoader.imageView
     * during voice binding.
     */
    @Bind(R.id.iv_voice_loading) ImageView iv_voice_loading;
    @Bind(R.id.layout_voice) RelativeLayout layout_voice;
    @Bind(R.id.tv_voice) TextView tv_voice;

    ViewHolder(View itemView) {
      super(itemView);
      // Binding in the constructor fills all nine fields before the holder's first
      // onBindDataViewHolder.
      ButterKnife.bind(this, itemView);

    }

  }


}
