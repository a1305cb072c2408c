/*
 * Shows the avatars of the chosen contacts in a RecyclerView, built from a LinkedHashMap keyed by
 * account id. updateSelected copies the map's values into a list in reverse insertion order, so
 * the most recently added contact comes first. It then asks the view for a full redraw. Binding
 * only loads the circular avatar for each position.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AddrRecyclerAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<PhoneAddr> items;
  private LayoutInflater inflater;
  private LinkedHashMap<Long,PhoneAddr> addrMap;


  public AddrRecyclerAdapter(Context context, LinkedHashMap<Long, PhoneAddr> addrs) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
    // The first call fills items, and getItemCount needs items to be non-null, so the constructor
    // expects a non-null map.
    updateSelected(addrs);
  }

  /**
   * 设置数据
   */
  public void updateSelected(LinkedHashMap<Long, PhoneAddr> addrs) {
    // A null map leaves the previous list and map in place and sends no change notification.
    if (addrs!=null) {
      addrMap = addrs;
      items = new ArrayList<>();
      for(Map.Entry<Long,PhoneAddr> entry:addrs.entrySet()){
        // Inserting at index 0 reverses the order: entries A, B, C become items C, B, A.
        items.add(0,entry.getValue());
      }
      // The whole list is rebuilt, so a full data-set change is reported rather than single-item
      // updates.
      this.notifyDataSetChanged();
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    ItemHolder itemHolder = (ItemHolder) holder;
    if(getItemCount()==0){
      return;
    }
    Glide.with(context)
        .load(items.get(i).getAccount_icon())
        .bitmapTransform(new Transformation[] { new CropCircleTransformation(context)})
        .placeholder(R.drawable.ic_default)
        .error(R.drawable.ic_default)
        .into(itemHolder.icon);
  }
    @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      // The view type is not used; every row inflates item_phone_choose_addr.
      View root = inflater.inflate(R.layout.item_phone_choose_addr, viewGroup, false);
      ItemHolder addrHolder = new ItemHolder(root);
      addrHolder.icon = (ImageView) root.findViewById(R.id.iv_image);
      return addrHolder;
    }

    /**
     * 功能：自定义ViewHolder
     */
    public final static class ItemHolder extends RecyclerView.ViewHolder {

      /**
       * Assigned by onCreateViewHolder right after the holder is built, not in this constructor.
       */
      ImageView icon;

      public ItemHolder(View root) {
        super(root);
      }
    }

}
