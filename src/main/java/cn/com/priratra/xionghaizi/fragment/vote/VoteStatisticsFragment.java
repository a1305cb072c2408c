/*
 * Shows the voters behind each vote option as an expandable list, with a loading and tip panel
 * until data is present. Data comes from saved state, from fragment arguments, or later through
 * setVoteData. The adapter is created only in loadIfReady, which setViewData calls when restoring
 * or when there are no arguments, and which lazyLoad calls when the fragment becomes visible.
 * setVoteData touches the views only once an adapter exists, so data delivered earlier is held in
 * fields until loadIfReady uses it.
 */
package cn.com.priratra.xionghaizi.fragment.vote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.adapt.VoteUserAdapt;
import cn.com.priratra.xionghaizi.entity.VoteUser;
import cn.com.priratra.xionghaizi.fragment.base.LazyLoadFragment;
import cn.com.priratra.xionghaizi.ui.QQListView;

import java.util.ArrayList;
import java.util.List;

public class VoteStatisticsFragment extends LazyLoadFragment {
	@Bind(R.id.vote_expandableListView)
	QQListView voteExpandableListView;
	@Bind(R.id.tv_tip_str)
	TextView tvTipStr;
	@Bind(R.id.pb_loadimage)
	ProgressBar pb_loadimage;
	@Bind(R.id.layout_loadmsg)
	LinearLayout layout_loadmsg;
	@Bind(R.id.btn_reload)
	Button btnReload;

	/**
	 * Package-visible so VoteChildClickListener can look up the voter behind a tapped row.
	 */
	VoteUserAdapt adapter;
	private List<VoteUser.VoteEntity> votes;
	/**
	 * Stored and saved together with votes; loadIfReady and setVoteData read it to choose the tip
	 * text.
	 */
	private int state;



	/**
	 * When a load has finished, it updates the panel. It then builds a new adapter on every call,
	 * so each call replaces the list's adapter and child-click listener.
	 */
	private void loadIfReady() {
		// state 0: still loading, 1: no data, otherwise a request error
		if (state != 0)
			if (null == votes || votes.size() == 0) {
				pb_loadimage.setVisibility(View.GONE);
				tvTipStr.setText(state == 1 ? "暂无数据" : "网络请求错误");
			} else {
				voteExpandableListView.setVisibility(View.VISIBLE);
				layout_loadmsg.setVisibility(View.GONE);
			}
		// A null list becomes an empty one, so the adapter always gets a list. While state is 0
		// the panel is left alone, but the adapter is still installed.
		adapter = new VoteUserAdapt(getActivity(),
				voteExpandableListView,
				(votes==null ? new ArrayList<VoteUser.VoteEntity>() : votes));
		voteExpandableListView.setAdapter(adapter);
		voteExpandableListView.setItemsCanFocus(false);
		voteExpandableListView.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE);
		voteExpandableListView.setOnChildClickListener(new VoteChildClickListener(this));
	}


	/**
	 * For example, state 2 with an empty list hides the spinner and shows the request-error tip. A
	 * non-empty list is swapped into the existing adapter in place.
	 */
	public final void setVoteData(List<VoteUser.VoteEntity> votes, int state)
	{
		this.state = state;
		this.votes = votes;

		// Before loadIfReady has run there is no adapter, so only the fields are updated and the
		// views are left alone.
		if (adapter != null)
			if (null == this.votes || this.votes.size() == 0) {
				pb_loadimage.setVisibility(View.GONE);
				tvTipStr.setText(state == 1 ? "暂无数据" : "网络请求错误");
			} else {
				voteExpandableListView.setVisibility(View.VISIBLE);
				layout_loadmsg.setVisibility(View.GONE);
				adapter.groups = this.votes;
				adapter.notifyDataSetChanged();
			}
	}

	@Override
	protected final void lazyLoad(boolean visibility) {
		// Each change to visible rebuilds the adapter from the current fields.
		if(visibility) {
			loadIfReady();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are saved so setViewData can restore them and redraw at once.
		outState.putParcelableArrayList("list", (ArrayList)votes);
		outState.putInt("state", state);
	}

	@Override
	protected View onUserCreateView(LayoutInflater inflater,
									ViewGroup container) {
		View view = inflater.inflate(R.layout.vote_tatistics_fragment, container, false);
		ButterKnife.bind(this, view);
		// The header is inflated against the container without being attached, then handed to the
		// list view.
		voteExpandableListView.setHeaderView(inflater.inflate(R.layout.group, container, false));
		return view;
	}

	@Override
	protected void setViewData(Bundle savedInstanceState) {
		super.setViewData(savedInstanceState);
		// Saved state takes priority over arguments. Restoring draws immediately, while the
		// arguments branch only stores the list and leaves drawing to lazyLoad.
		if (null != savedInstanceState)
		{
			this.votes = savedInstanceState.getParcelableArrayList("list");
			this.state = savedInstanceState.getInt("state", state);
			loadIfReady();
		} else if(null != getArguments())
		{
			this.votes = getArguments().getParcelableArrayList("list");
		}
		else
		{
			// With neither source, the adapter is built from the current votes before the field is
			// cleared.
			loadIfReady();
			this.votes = null;
		}
	}
}
