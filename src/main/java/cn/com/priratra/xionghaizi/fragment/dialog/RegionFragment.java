/*
 * Shows the province list for picking a region, with a header row that can offer a located place.
 * The arguments give the school type and the type, which defaults to 1. onUserCreateView builds
 * the list and its tap listener, and setViewData then fills the header. Type 2 uses the saved
 * location city; every other type uses the location stored in the parent RegisterFragment's
 * registerRequest.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.CityUtils;
import cn.com.priratra.xionghaizi.entity.Provice;
import cn.com.priratra.xionghaizi.entity.RegisterRequest;
import cn.com.priratra.xionghaizi.ui.swipeback.BaseSwipeBackFragment;
import cn.com.priratra.xionghaizi.util.AppPrefs;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public final class RegionFragment extends BaseSwipeBackFragment {

	/**
	 * Passed on unchanged to the city picker and school search.
	 */
	String schoolType;

	@ViewInject(R.id.common_title)
	private TextView tvTitle;
	private TextView gpsText;
	private LinearLayout gpsLayout;
	List<Provice> provinces;
	/**
	 * Values 1 and 2 pick the branches here and in ProvinceItemClickListener; a missing argument
	 * keeps 1.
	 */
	int type = 1;// 默认是学校

	@ViewInject(R.id.common_left)
	private ImageView backButton;

	public static RegionFragment newInstance(Bundle bundle) {
		RegionFragment fragment = new RegionFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected final View onUserCreateView(LayoutInflater inflater,
			ViewGroup container) {

		Bundle bundle = getArguments();
		if (bundle != null) {
			schoolType = bundle.getString("school_type");
			type = bundle.getInt("type", 1);
		}

		View view = inflater.inflate(R.layout.listview_layout, container, false);
		ViewUtils.inject(this, view);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// The header takes list position 0, which is why the tap listener subtracts the header
		// count.
		View headView = inflater.inflate(R.layout.addr_head, null);
		gpsLayout = (LinearLayout) headView.findViewById(R.id.layout_gpspoint);
		gpsText = (TextView) headView.findViewById(R.id.tv_gps_location);
		listView.addHeaderView(headView);

		// ArrayAdapter shows each Provice through its toString.
		provinces = CityUtils.getInstance().getProvices();
		ListAdapter adapter = new ArrayAdapter<Provice>(getActivity(),
				R.layout.item_choose_region, provinces);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ProvinceItemClickListener(this,
				listView));

		return view;
	}

	@Override
	protected final void setViewData(Bundle savedInstanceState) {
		if (type == 2) {
			// The row offers the city the last location fix saved, and hides without one.
			String gpsCity = AppPrefs.getGpsCity();
			if (!StringUtils.isEmpty(gpsCity)) {
				gpsLayout.setVisibility(View.VISIBLE);
				gpsText.setText(gpsCity);
				gpsText.setOnClickListener(new RequestForwardListener(this, null));
			} else {
				gpsLayout.setVisibility(View.GONE);
			}
			tvTitle.setText("选择地区");
		} else {
			// Any type other than 2 assumes the parent is a RegisterFragment. The header shows
			// only after its location callback has marked the request as located.
			RegisterRequest registerRequest = ((RegisterFragment) getParentFragment()).registerRequest;
			if (registerRequest != null && registerRequest.isGPS()) {
				gpsLayout.setVisibility(View.VISIBLE);
				gpsText.setText(registerRequest.getGpsProvince()
						+ registerRequest.getGpsCity());
				gpsText.setOnClickListener(new RequestForwardListener(this,
						registerRequest));
			} else {
				gpsLayout.setVisibility(View.GONE);
			}

			tvTitle.setText("选择所在地区");
		}

		backButton.setOnClickListener(new ParentBackListener(this));
	}

}
