/*
 * Shows the cities of one province as a list to pick from; the province, a type and a school type
 * come in through the arguments. The list is built when the view is created, and its clicks go to
 * CityItemClickListener, which receives this fragment and the list.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.Provice;
import cn.com.priratra.xionghaizi.ui.swipeback.BaseSwipeBackFragment;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public final class RegionPickerFragment extends BaseSwipeBackFragment {

    @ViewInject(R.id.common_title)
    private TextView titleView;
    @ViewInject(R.id.common_left)
    private ImageView backButton;

    int type;
    String schoolType;
    Provice province;

    public static RegionPickerFragment newInstance(Bundle bundle) {
        RegionPickerFragment fragment = new RegionPickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onUserCreateView(LayoutInflater inflater, ViewGroup container) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            schoolType = bundle.getString("school_type");
            province = (Provice) bundle.getSerializable("provice");
            // A missing type falls back to 1.
            type = bundle.getInt("type", 1);
        }
        View rootView = inflater.inflate(R.layout.listview_layout, container, false);
        ViewUtils.inject(this, rootView);

        ListView listView = (ListView) rootView.findViewById(R.id.listview);
        // province must be set from the arguments, since its city list backs the rows; the adapter
        // renders each item with item_choose_region.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_choose_region, province.getCity()));
        listView.setOnItemClickListener(new CityItemClickListener(this, listView));
        return rootView;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        titleView.setText("选择所在地区");
        // The back arrow uses BackClickListener, which also receives this fragment.
        backButton.setOnClickListener(new BackClickListener(this));
    }

}
