/*
 * Handles a tap on a city row of the region picker, with the result set by the picker's type. Type
 * 1 goes on to a school search for that province and city, type 2 returns the province and city to
 * the caller, and any other type does nothing.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class CityItemClickListener implements AdapterView.OnItemClickListener {

	final RegionPickerFragment fragment;
	final ListView listView;

	CityItemClickListener(RegionPickerFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		if (fragment.type == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("school_type", fragment.schoolType);
			bundle.putString("provice", fragment.province.getProvinceName());
			// Rows are offset by the list's header views, so position minus header count indexes
			// the province's city list; with one header, position 3 selects city index 2.
			bundle.putString("city",
					fragment.province.getCity()
							.get(position - listView.getHeaderViewsCount())
							.getCityName());
			FragmentUtils.replaceChildFragment(fragment.getParentFragment(),
					SchoolSearchFragment.newInstance(bundle));
		} else if (fragment.type == 2) {
			Intent intent = fragment.getActivity().getIntent();
			intent.putExtra(
					"province",
					fragment.province.getProvinceName());
			intent.putExtra(
					"city",
					fragment.province.getCity()
							.get(position - listView.getHeaderViewsCount())
							.getCityName());

			// The extras are written onto the activity's own launch intent, which is then handed
			// back as the result just before finishing.
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);

			fragment.getActivity().finish();
		}
	}
}
