/*
 * Adapts a list of HomeBook entries to a RecyclerView through YfListAdapter, which calls it to
 * create and bind one of several row kinds: data, empty, error, loading and footer. Each data row
 * shows the baby icon loaded by Glide, the baby name and a marker that appears only when the
 * entry's isnew value is positive. Each data row's itemView is also tagged with its HomeBook.
 * Empty, error, loading and footer rows all use YfSimpleViewHolder over different layouts and
 * write status text into its tv_tip_str. The retry listener given at construction is attached to
 * the error row's reload button.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.schoolcontact.HomeBook;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.customrecycleview.FootResult;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListAdapter;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfSimpleViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The type School contact adapt.
 */
public final class SchoolContactAdapt extends YfListAdapter<HomeBook> {

  /**
   * Kept for the error row and set on its reload button each time that row is bound.
   */
  private View.OnClickListener retryListener;

  /**
   * The Book count format.
   */
  String bookCountFormat = "共%s个家园册";

  /**
   * Instantiates a new School contact adapt.
   * @param context the context
   * @param data the data
   * @param retryListener the retry listener
   */
  public SchoolContactAdapt(Context context, List<HomeBook> data,
                            View.OnClickListener retryListener) {
    super(context, data);
    this.retryListener = retryListener;
  }

  @Override
  public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ((YfSimpleViewHolder) holder).tv_tip_str.setText("校园册为空");
    // The tip text is set first, then YfListAdapter's own empty binding runs.
    super.onBindEmptyViewHolder(holder, position);
  }

  @Override
  public void onBindErrorViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((YfSimpleViewHolder) holder).tv_tip_str.setText("网络错误");
    ((YfSimpleViewHolder) holder).btn_reload.setOnClickListener(retryListener);
  }

  @Override
  public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    // The tag lets code that holds only the row view get back its HomeBook without needing the
    // position.
    holder.itemView.setTag(mData.get(position));
    // The bitmap passes through CropCircleTransformation. ic_default_contact is shown both while
    // the icon loads and when loading fails.
    Glide.with(context)
        .load(mData.get(position).getBaby_icon())
        .bitmapTransform(new CropCircleTransformation(context))
        .placeholder(R.drawable.ic_default_contact)
        .error(R.drawable.ic_default_contact).into(viewHolder.tvBabyImg);
    viewHolder.tvBabyName.setText(mData.get(position).getBaby_name());
    // Both branches set visibility because holders are recycled, and without the GONE branch a row
    // that once showed the marker would keep it. For example, isnew 3 shows the marker, while 0 or
    // a negative value hides it.
    if (mData.get(position).getIsnew() > 0) {
      viewHolder.ivContactNew.setVisibility(View.VISIBLE);
    } else {
      viewHolder.ivContactNew.setVisibility(View.GONE);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent) {
    // Inflating with attachToRoot false applies the parent's layout params but leaves RecyclerView
    // to add the view itself.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_school_contact, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
    // The empty, footer, error and loading holders differ only in layout, so their binders cast to
    // YfSimpleViewHolder to reach tv_tip_str and btn_reload.
    return new YfSimpleViewHolder(v);
  }

  @Override
  public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {

    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.home_book_count_tip, parent,
            false);
    return new YfSimpleViewHolder(v);
  }

  @Override
  public RecyclerView.ViewHolder onCreateErrorViewHolder(ViewGroup parent) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view, parent, false);
    return new YfSimpleViewHolder(v);
  }

  @Override
  public RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_loading, parent,
            false);
    return new YfSimpleViewHolder(v);
  }

  @Override
  public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    // Here position indexes the footer list, not mData, and every footer item must be a FootResult
    // or the cast fails.
    FootResult result = (FootResult) this.getFooters().get(position);

    // Code 0 clears the text. Code 1 puts msg into bookCountFormat, so msg "5" gives 共5个家园册. Code
    // 2 shows msg unchanged. Any other code leaves the text the recycled holder already had.
    if (result.getCode() == 0) {
      ((YfSimpleViewHolder) holder).tv_tip_str.setText(null);
    } else if (result.getCode() == 1) {
      ((YfSimpleViewHolder) holder).tv_tip_str.setText(String.format(bookCountFormat, result.getMsg()));
    } else if(result.getCode() == 2){
      ((YfSimpleViewHolder) holder).tv_tip_str.setText(result.getMsg());
    }
  }

  /**
   * The type View holder.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * The Iv contact new.
     */
    @Bind(R.id.iv_contact_new) ImageView ivContactNew;
    /**
     * The Tv baby img.
     */
    @Bind(R.id.tv_baby_img) ImageView tvBabyImg;
    /**
     * The Tv baby name.
     */
    @Bind(R.id.tv_baby_name) TextView tvBabyName;

    /**
     * Instantiates a new View holder.
     * @param view the view
     */
    public ViewHolder(View view) {
      super(view);
      // Fills the @Bind fields in the constructor, so each holder is ready before its first bind.
      ButterKnife.bind(this, view);
    }
  }
}
