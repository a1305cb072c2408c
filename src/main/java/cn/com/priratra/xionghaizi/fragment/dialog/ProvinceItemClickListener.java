/*
 * Handles a tap on a province row of RegionFragment. Type 1 opens the city picker for that
 * province inside the parent fragment. For type 2, a province name ending in 市 is returned
 * directly as the city result; any other name opens the city picker at activity level.
 */
package cn.com.priratra.xionghaizi.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.priratra.xionghaizi.util.FragmentUtils;

final class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	final RegionFragment fragment;
	final ListView listView;

	ProvinceItemClickListener(RegionFragment fragment, ListView listView) {
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps on header rows are ignored, so the index arithmetic below never goes negative.
		if (position < listView.getHeaderViewsCount()) {
			return;
		}
		if(fragment.type==1){
			Bundle bundle=new Bundle();
			bundle.putString("school_type", fragment.schoolType);
			bundle.putInt("type", fragment.type);
			bundle.putSerializable("provice",
					fragment.provinces.get(position - listView.getHeaderViewsCount()));
			FragmentUtils.replaceChildFragment(fragment.getParentFragment(),
					RegionPickerFragment.newInstance(bundle));
		}else if(fragment.type==2){
			// With one header row, position 1 maps to province index 0.
			String provice = fragment.provinces.get(position-listView.getHeaderViewsCount()).getProvinceName();
			// Such a name is sent back as the city extra alone, with no province extra and no city
			// step.
			if (provice.endsWith("市")) {
				Intent intent = fragment.getActivity().getIntent();
				intent.putExtra(
						"city",
						provice);
				fragment.getActivity().setResult(Activity.RESULT_OK, intent);
				fragment.getActivity().finish();
			} else {
				Bundle bundle=new Bundle();
				bundle.putString("school_type", fragment.schoolType);
				bundle.putInt("type", fragment.type);
				bundle.putSerializable("provice",
						fragment.provinces.get(position - listView.getHeaderViewsCount()));
				FragmentUtils.replaceFragment(fragment.getActivity(),
						RegionPickerFragment.newInstance(bundle));
			}
		}

	}
}
