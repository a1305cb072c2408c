/*
 * Lets the user pick contacts from one group and hands the picks back to the caller. The intent
 * supplies the group key ("type"), the contact list, a title and any earlier selection. The
 * earlier selection map and per-group select-all flags are restored and given to a list adapter
 * and a horizontal gallery adapter. Leaving through onBack returns both maps in a BundlePhoneAddr
 * under "bundle" with RESULT_OK.
 */
package cn.com.priratra.xionghaizi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.activity.base.BaseFragmentActivity;
import cn.com.priratra.xionghaizi.adapt.AddrAdapter;
import cn.com.priratra.xionghaizi.adapt.AddrRecyclerAdapter;
import cn.com.priratra.xionghaizi.entity.BundlePhoneAddr;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhoneAddChooseActivity extends BaseFragmentActivity
{
	@ViewInject(R.id.listview)
	private ListView listView;

	List<PhoneAddr> phoneAddrs;
	@ViewInject(R.id.common_left)
	private ImageView leftButton;
	@ViewInject(R.id.common_right)
	TextView rightButton;

	@ViewInject(R.id.common_title)
	private TextView titleText;

	@ViewInject(R.id.rev_gallery)
	private RecyclerView galleryView;

	AddrRecyclerAdapter selectedAdapter;

	private BundlePhoneAddr bundleData;

	/**
	 * Maps each group key to whether that group was chosen with select-all; it travels with the
	 * selection so a later launch can restore the button mode.
	 */
	Map<String, Boolean> classesSelectAll;
	@ViewInject(R.id.btn_next)
	private Button nextButton;

	/**
	 * Chosen contacts keyed by a Long; LinkedHashMap keeps them in the order they were added.
	 */
	LinkedHashMap<Long, PhoneAddr> selectedAddrs;

	@ViewInject(R.id.layout_phoneaddr_contain)
	LinearLayout selectedContainer;

	AddrAdapter addrAdapter;
	String chooseType;

	/**
	 * 选择模式 false：全选模式；true：取消选择模式
	 */
	boolean cancelMode = false;

	/**
	 * Back does not discard anything: it packages the current selection and select-all flags and
	 * returns them as a successful result, so leaving this way counts as confirming.
	 */
	@Override
	protected void onBack()
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		BundlePhoneAddr phoneAddrBundle = new BundlePhoneAddr();
		phoneAddrBundle.setTreeMap(selectedAddrs);
		phoneAddrBundle.setClassesIsAll(classesSelectAll);
		bundle.putSerializable("bundlePhoneAddr", phoneAddrBundle);

		intent.putExtra("bundle", bundle);

		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onGetIntentDataAndSetContentView()
	{
		setContentView(R.layout.listview_layout1);
		// Injection must follow setContentView, since the annotated views are looked up in that
		// layout and stay null until then.
		ViewUtils.inject(this);
		chooseType = getIntent().getStringExtra("type");

		bundleData = (BundlePhoneAddr) getIntent().getSerializableExtra(
				"bundlePhoneAddr");
		phoneAddrs = (List<PhoneAddr>) getIntent().getSerializableExtra(
				"phoneAddrs");
		// Without an earlier selection both maps start empty, so the checks below always have maps
		// to read.
		if (bundleData != null && bundleData.getTreeMap() != null)
		{
			selectedAddrs = bundleData.getTreeMap();
			classesSelectAll = bundleData.getClassesIsAll();
		} else
		{
			selectedAddrs = new LinkedHashMap<Long, PhoneAddr>();
			classesSelectAll = new HashMap<String, Boolean>();
		}
		//传入的是一个全部都选上的选择器
		if (classesSelectAll.containsKey(chooseType)
				&& classesSelectAll.get(chooseType))
		{
			// A select-all flag with an empty selection is reset to false here, and the mode drops
			// back to select-all.
			if (selectedAddrs.size() > 0)
			{
				selectedContainer.setVisibility(View.VISIBLE);
				cancelMode = true;
				rightButton.setText("取消选择");
			} else
			{
				selectedContainer.setVisibility(View.GONE);
				cancelMode = false;
				classesSelectAll.put(chooseType, false);
			}
		} else
		{
			cancelMode = false;
			rightButton.setText("选择全部");
			// The strip of chosen contacts is shown only while at least one contact is selected.
			if (selectedAddrs.size() > 0)
				selectedContainer.setVisibility(View.VISIBLE);
			else
				selectedContainer.setVisibility(View.GONE);
		}

		titleText.setText(getIntent().getStringExtra("title"));
		leftButton.setOnClickListener(new PhoneBackClickListener(this));

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		galleryView.setLayoutManager(layoutManager);

		// Both adapters are built on selectedAddrs, the same map that onBack returns.
		selectedAdapter = new AddrRecyclerAdapter(this, selectedAddrs);

		galleryView.setAdapter(selectedAdapter);

		if (phoneAddrs != null && phoneAddrs.size() > 0)
		{

			addrAdapter = new AddrAdapter(this, phoneAddrs, selectedAddrs);
			listView.setAdapter(addrAdapter);

			// Select-all is wired only for two or more contacts; with exactly one the button gets
			// no click handler.
			if (phoneAddrs.size() > 1)
				rightButton.setOnClickListener(new SelectAllClickListener(this));

		} else
		{
			// With no contacts an empty-state header reading "暂无联系人" is added, and the adapter
			// gets an empty list and a null selection map.
			View emptyView = LayoutInflater.from(this).inflate(
					R.layout.empty_view, null);
			TextView emptyText = (TextView) emptyView
					.findViewById(R.id.tv_tip_str);
			emptyText.setText("暂无联系人");
			listView.addHeaderView(emptyView);
			addrAdapter = new AddrAdapter(this, new ArrayList<PhoneAddr>(),
					null);
			listView.setAdapter(addrAdapter);
		}

		listView.setOnItemClickListener(new PhoneItemClickListener(this));

		nextButton.setOnClickListener(new ConfirmSelectClickListener(this));

	}

	@Override
	protected void onGetSaveBundleData(Bundle savedInstanceState)
	{

	}

}
