/*
 * Renders PhoneAddr contacts as rows with a round avatar, a display name and a checkbox. The
 * checkbox shows whether the contact's account id is a key in the selected map. The adapter only
 * reads that map; the owning screen adds and removes entries. Each getView recomputes the checked
 * state from the map, so a recycled row never keeps an earlier row's tick.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.base.BaseListAdapter;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.LinkedHashMap;
import java.util.List;

public final class AddrAdapter extends BaseListAdapter<PhoneAddr> {
  /**
   * Keyed by account id; it is public so the owning screen can change the selection and then
   * refresh this list.
   */
  public LinkedHashMap<Long,PhoneAddr> selected;

  public AddrAdapter(Context context, List<PhoneAddr> items, LinkedHashMap<Long,PhoneAddr> selectedAddr) {
    super(context, items);
    // A null argument gives a fresh empty map, so containsKey in getView never runs on null.
    selected = selectedAddr ==null?new LinkedHashMap<Long, PhoneAddr>():selectedAddr;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AddrHolder mHolder = null;
    // Child views are looked up only when a row is first inflated; recycled rows reuse the holder
    // stored in the view's tag.
    if (convertView == null) {
      mHolder = new AddrHolder();

      convertView = layoutInflater.inflate(R.layout.child, parent, false);
      mHolder.icon = (ImageView) convertView.findViewById(R.id.childIcon);
      mHolder.title = (TextView) convertView.findViewById(R.id.tv_child_title);
      mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_child_ischeck);
      convertView.setTag(mHolder);
    } else {
      mHolder = (AddrHolder) convertView.getTag();
    }
    mHolder.checkBox.setVisibility(View.VISIBLE);
    PhoneAddr lc = items.get(position);
    // Both branches set the state because a recycled view still carries the previous row's checked
    // value.
    if (selected.containsKey(lc.getAccount_id())) {
      mHolder.checkBox.setChecked(true);
    } else {
      mHolder.checkBox.setChecked(false);
    }
    // The alias wins unless StringUtils.isEmpty reports it empty, e.g. alias "" with nick name
    // "Tom" shows "Tom".
    mHolder.title.setText(StringUtils.isEmpty(lc.getAlias_nick_name())?lc.getNick_name():lc.getAlias_nick_name());
    Glide.with(context)
        .load(lc.getAccount_icon())
        .bitmapTransform(new Transformation[] { new CropCircleTransformation(context)})
        .placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(mHolder.icon);

    return convertView;
  }


  public final class AddrHolder {
    ImageView icon; // logo
    TextView title; // 标题
    public CheckBox checkBox; // 选择
  }

}
