/*
 * Backs an expandable list of vote participants grouped by class. Each group is a VoteEntity with
 * a class name and count, and its children are the UserEntity list inside it. It also serves the
 * QQListView pinned header, filling it from the same group data and reporting a header state for
 * each position. Group rows show an expand icon, and child rows show a round Glide avatar and a
 * display name, with the user id and both names stored as view tags for click handlers.
 */
package cn.com.priratra.xionghaizi.adapt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.entity.VoteUser;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.QQListView;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public final class VoteUserAdapt extends BaseExpandableListAdapter implements QQListView.QQHeaderAdapter {

	/**
	 * Used only so getQQHeaderState can ask whether a group is expanded.
	 */
	private QQListView listView;
	private Context context;
	private LayoutInflater inflater;
	public List<VoteUser.VoteEntity> groups;
	/**
	 * Per-group status set by callers; a group never set reads as 0.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> groupClickStatus = new HashMap<Integer, Integer>();

	public VoteUserAdapt(Context context, QQListView listView,
			List<VoteUser.VoteEntity> groups) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.listView = listView;
		this.groups = groups;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for positions outside the group list or its user list.
	 */
	public final VoteUser.UserEntity getUserEntity(int groupPosition, int childPosition){
		return this.groups.get(groupPosition).getUser().get(childPosition);
	}

	/**
	 * Fills the pinned header with the group's count and class name and hides its checkbox.
	 */
	public final void configureQQHeader(View headerView, int groupPosition,
			int childPosition, int alpha) {

		TextView groupto = (TextView) headerView.findViewById(R.id.groupto);
		TextView groupCount = (TextView) headerView.findViewById(R.id.tv_group_count);
		groupCount.setText(groups.get(groupPosition).getCount() + "");
		groupto.setText(groups.get(groupPosition).getClass_name());
		headerView.findViewById(R.id.cb_ischeck).setVisibility(View.GONE);
	}

	public final Object getChild(int groupPosition, int childPosition) {
		return getUserEntity(groupPosition, childPosition);
	}

	/**
	 * The child id is the user's id, while the group id is simply the position.
	 */
	public final long getChildId(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getUser().get(childPosition).getUser_id();
	}

	public final class ChildViewHolder{
		RelativeLayout layout;
		ImageView icon;
		TextView title;
	}
	
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.child, parent, false);
			viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.childIcon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_child_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		
		VoteUser.UserEntity entity = getUserEntity(groupPosition, childPosition);
		// These row tags let a click handler read the user id, nick name and alias from the
		// clicked view without going through the adapter.
		convertView.setTag(R.id.tag_item, entity.getUser_id());
		convertView.setTag(R.id.tag_item_1, entity.getNick_name());
		convertView.setTag(R.id.tag_item_2, entity.getAlias_nick_name());
		// The alias wins when it is non-empty; otherwise the nick name is shown.
		viewHolder.title.setText(StringUtils.isEmpty(entity.getAlias_nick_name()) ? entity.getNick_name() : entity.getAlias_nick_name());
		// The avatar is cropped to a circle, and the default image shows while loading and on
		// failure.
		Glide.with(this.context).load(entity.getAccount_icon()).bitmapTransform(new CropCircleTransformation(this.context)).placeholder(R.drawable.ic_default)
		.error(R.drawable.ic_default).into(viewHolder.icon);
		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		// Null or empty groups give 0 children instead of an index error.
		return (groups == null || groups.size() == 0) ? 0 : groups
				.get(groupPosition).getUser().size();
	}

	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public final int getGroupClickStatus(int groupPosition) {
		if (groupClickStatus.containsKey(groupPosition)) {
			return groupClickStatus.get(groupPosition);
		} else {
			return 0;
		}
	}

	public final int getGroupCount() {
		return groups.size();
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	final class GroupViewHolder {
		TextView title;
		ImageView arrow;
		TextView count;
		ImageView icon;
	}
	
	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		VoteUser.VoteEntity entity = groups.get(groupPosition);
		GroupViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.group, parent, false);
			viewHolder.title = (TextView) convertView.findViewById(R.id.groupto);
			viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
			viewHolder.count = (TextView) convertView.findViewById(R.id.tv_group_count);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Style, background and visibility are reset on each bind because convertView may be
		// recycled from another group.
		viewHolder.title.setTextColor(Color.BLACK);
		viewHolder.title
					.setTextSize(15.0F);
		convertView.setBackgroundResource(R.drawable.select_item_bg_1);
		viewHolder.count.setVisibility(View.VISIBLE);
		viewHolder.arrow.setVisibility(View.GONE);
		viewHolder.icon.setVisibility(View.VISIBLE);
		// Expanded groups show the down-arrow icon and collapsed ones the up-arrow icon, while the
		// separate arrow view stays hidden.
		if (isExpanded) {
			viewHolder.icon.setImageResource(R.drawable.ic_contact_arrow_down);
		} else {
			viewHolder.icon.setImageResource(R.drawable.ic_contact_arrow_up);
		}
		viewHolder.count.setText(entity.getCount() + "");
		// A group with no class name is labelled 行政人员 (administrative staff).
		viewHolder.title.setText(StringUtils.isEmpty(entity.getClass_name()) ? "行政人员" : entity.getClass_name());
		return convertView;
	}

	/**
	 * Returns 0 for a negative group, null groups, or a collapsed group row (childPosition -1); 2
	 * when childPosition is the group's last child; and 1 otherwise. Example with 3 children:
	 * child 2 gives 2, child 0 gives 1, and the expanded group row gives 1. For an expanded group
	 * with no children, the group row gives 2, since -1 equals 0 - 1.
	 */
	public final int getQQHeaderState(int groupPosition, int childPosition) {
		if (groupPosition >= 0 && groups != null) {
			final int childCount = getChildrenCount(groupPosition);
			if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
				return 0;
			} else if (childPosition == childCount - 1) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return 0;
		}
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Stores or replaces the status for a group; getGroupClickStatus returns it later.
	 */
	public final void setGroupClickStatus(int groupPosition, int status) {
		groupClickStatus.put(groupPosition, status);
	}

}
