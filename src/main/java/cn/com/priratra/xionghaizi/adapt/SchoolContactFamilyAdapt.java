/*
 * Adapts a list of ContactFamily entries for YfListNoHeadAndFootAdapter, showing each one as an
 * icon loaded through CropCircleTransformation plus a name. A single ViewHolder type serves both
 * header and data rows. Header rows read their entry from getHeaders() and get a
 * FamilyHeaderClickListener, while data rows read from mData and have their itemView disabled.
 * Empty, error, loading and footer rows use YfSimpleViewHolder; only the empty and error rows set
 * tip text, and footer binding does nothing.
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
import cn.com.priratra.xionghaizi.entity.ContactFamily;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfListNoHeadAndFootAdapter;
import cn.com.priratra.xionghaizi.ui.customrecycleview.YfSimpleViewHolder;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public final class SchoolContactFamilyAdapt extends
                                            YfListNoHeadAndFootAdapter<ContactFamily> {


  String bookCountFormat = "共%s个家园册";


  public SchoolContactFamilyAdapt(Context context, List<ContactFamily> data) {
    super(context, data);
  }

  @Override
  public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ((YfSimpleViewHolder) holder).tv_tip_str.setText("校园册为空");
    // The tip text is set first, then the base empty binding runs.
    super.onBindEmptyViewHolder(holder, position);
  }

  @Override
  public void onBindErrorViewHolder(RecyclerView.ViewHolder holder, int position) {
    ((YfSimpleViewHolder) holder).tv_tip_str.setText("网络错误");

  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder view, int position) {

    // A new FamilyHeaderClickListener, given this adapter and the holder, is built on every bind.
    // It replaces any listener from an earlier bind of the recycled view.
    view.itemView.setOnClickListener(new FamilyHeaderClickListener(this,view));

    // Here position indexes the header list, not mData, and each header must be a ContactFamily.
    // Headers show only the nick name, while data rows prefer the alias.
    ContactFamily familyContact = (ContactFamily)getHeaders().get(position);

    Glide.with(context)
        .load(familyContact.getAccount_icon())
        .bitmapTransform(new CropCircleTransformation(context))
        .placeholder(R.drawable.ic_default)
        .error(R.drawable.ic_default)
        .into(((ViewHolder) view).childIcon);

    ((ViewHolder) view).tv_child_title.setText(familyContact.getNick_name());


  }

  @Override public void onBindDataViewHolder(RecyclerView.ViewHolder holder, final int position) {
    ViewHolder viewHolder = (ViewHolder) holder;

    //禁用被点击事件
    viewHolder.itemView.setEnabled(false);


    // ic_default is shown while the account icon loads and when it fails.
    Glide.with(context)
        .load(mData.get(position).getAccount_icon())
        .bitmapTransform(new CropCircleTransformation(context))
        .placeholder(R.drawable.ic_default)
        .error(R.drawable.ic_default)
        .into(viewHolder.childIcon);

    // The alias wins when it is non-empty, otherwise the nick name is used. For example, an empty
    // alias with nick "N" shows "N".
    viewHolder.tv_child_title.setText(
        StringUtils.isEmpty(mData.get(position).getAlias_nick_name()) ?
            mData.get(position).getNick_name():mData.get(position).getAlias_nick_name());

  }

  @Override public RecyclerView.ViewHolder onCreateDataViewHolder(
      ViewGroup parent) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.child, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.school_contact_child, parent, false);
    // Header rows reuse the data ViewHolder over another layout. school_contact_child must
    // therefore contain both tv_child_title and childIcon, or binding fails when the holder is
    // created.
    return new ViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false);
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
        LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_loading, parent, false);
    return new YfSimpleViewHolder(v);
  }

  @Override
  public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
    View v =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.school_family_tip, parent, false);
    return new YfSimpleViewHolder(v);
  }

  /**
   * Nothing is set here, so the footer shows school_family_tip exactly as inflated.
   */
  @Override
  public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_child_title) TextView tv_child_title;
    @Bind(R.id.childIcon) ImageView childIcon;

    public ViewHolder(View view) {
      super(view);
      // Binding in the constructor readies both fields for header and data binds alike.
      ButterKnife.bind(this, view);
    }
  }

}
