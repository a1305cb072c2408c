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

import com.a.a.i_2;

import java.util.LinkedHashMap;
import java.util.List;

public final class AddrAdapter extends BaseListAdapter<PhoneAddr> {
  public LinkedHashMap<Long,PhoneAddr> selected;

  public AddrAdapter(Context context, List<PhoneAddr> items, LinkedHashMap<Long,PhoneAddr> selectedAddr) {
    super(context, items);
    selected = selectedAddr ==null?new LinkedHashMap<Long, PhoneAddr>():selectedAddr;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AddrHolder mHolder = null;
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
    if (selected.containsKey(lc.getAccount_id())) {
      mHolder.checkBox.setChecked(true);
    } else {
      mHolder.checkBox.setChecked(false);
    }
    mHolder.title.setText(StringUtils.isEmpty(lc.getAlias_nick_name())?lc.getNick_name():lc.getAlias_nick_name());
    i_2.c(context)
        .a(lc.getAccount_icon())
        .b(new com.a.a.d.g[] { new CropCircleTransformation(context)})
        .c(R.drawable.ic_default).d(R.drawable.ic_default).a(mHolder.icon);

    return convertView;
  }


  public final class AddrHolder {
    ImageView icon; // logo
    TextView title; // 标题
    public CheckBox checkBox; // 选择
  }

}
