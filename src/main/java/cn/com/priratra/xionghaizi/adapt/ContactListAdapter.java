/*
 * Backs an expandable contact list in which each group is a ContactType and its children are the
 * PhoneAddr entries stored in phoneAddrsByType under that group's type string. It also serves
 * QQListView's pinned group header: the list asks getQQHeaderState how the header should behave at
 * a position, then calls configureQQHeader to fill the header view with that group's name and
 * count. The checkable flag switches group styling and the header checkbox. updateData swaps both
 * data sources together and then refreshes the list.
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
import cn.com.priratra.xionghaizi.entity.ContactType;
import cn.com.priratra.xionghaizi.entity.PhoneAddr;
import cn.com.priratra.xionghaizi.transform.CropCircleTransformation;
import cn.com.priratra.xionghaizi.ui.QQListView;
import cn.com.priratra.xionghaizi.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ContactListAdapter extends BaseExpandableListAdapter implements QQListView.QQHeaderAdapter {
    private boolean checkable = false;
    private Context context;
    private QQListView listView;
    View.OnClickListener clickListener = new CheckClickListener(this);
    public List<ContactType> contactTypes;
    private LayoutInflater inflater;
    private View.OnLongClickListener longClickListener;
    /**
     * Holds a status per group position, written by setGroupClickStatus; positions never set read
     * back as 0.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Integer> groupClickStatuses = new HashMap<Integer, Integer>();
    /**
     * Keyed by ContactType.getType(); every group in contactTypes needs a list under its type
     * here, because the child lookups index into that list without checking for a missing key.
     */
    public Map<String, List<PhoneAddr>> phoneAddrsByType;
    Map<Long, PhoneAddr> phoneAddrsById;

    public ContactListAdapter(Context context, QQListView listView, List<ContactType> contactTypes, Map<String, List<PhoneAddr>> phoneAddrsByType, boolean checkable, View.OnLongClickListener longClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.checkable = checkable;
        this.phoneAddrsByType = phoneAddrsByType;
        this.contactTypes = contactTypes;
        this.listView = listView;
        this.longClickListener = longClickListener;
        // The id-keyed map exists only in checkable mode and stays null otherwise; TreeMap keeps
        // its entries sorted by id.
        if (checkable) {
            phoneAddrsById = new TreeMap<Long, PhoneAddr>();
        }

    }

    public ContactType getContactType(int groupPostion) {
        return contactTypes.get(groupPostion);
    }

    public PhoneAddr getPhoneAddr(int groupPostion, int childPosition) {
        ContactType ct = contactTypes.get(groupPostion);
        // Resolves a child in two steps: the group position gives the type string, and that string
        // selects the list the child position indexes into.
        return phoneAddrsByType.get(ct.getType()).get(childPosition);
    }

    /**
     * Both references are replaced before the refresh, so the group list and the map of children
     * must match each other when passed in.
     */
    public void updateData(List<ContactType> contactTypes, Map<String, List<PhoneAddr>> phoneAddrsByType) {

        this.phoneAddrsByType = phoneAddrsByType;
        this.contactTypes = contactTypes;
        this.notifyDataSetChanged();
    }

    /**
     * Fills the pinned header with the same name and count the group row shows, so the floating
     * header matches the row it covers.
     */
    @Override
    public void configureQQHeader(View view, int groupPosition, int childPosition, int alpha) {

        TextView groupNameTxv = (TextView) view.findViewById(R.id.groupto);
        TextView countTxv = (TextView) view.findViewById(R.id.tv_group_count);
        // Appending "" passes a String, so setText shows the number rather than treating it as a
        // resource id.
        countTxv.setText(contactTypes.get(groupPosition).getCount() + "");
        groupNameTxv.setText(contactTypes.get(groupPosition).getName());
        if (checkable) {
            view.findViewById(R.id.cb_ischeck).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.cb_ischeck).setVisibility(View.GONE);
        }

    }

    public final class ChildViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView title;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return getPhoneAddr(groupPosition, childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (checkable) {
            return null;
        }

        ChildViewHolder holder;
        // A new row is inflated once and its views are cached in a holder on the default tag;
        // recycled rows reuse that holder and skip the lookups.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.child, parent, false);

            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.childIcon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_child_title);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        PhoneAddr pa = getPhoneAddr(groupPosition, childPosition);
        // Keyed tags put the contact's account id and both names on the row view, so code handling
        // the row can read them straight from the view.
        convertView.setTag(R.id.tag_item, pa.getAccount_id());
        convertView.setTag(R.id.tag_item_1, pa.getNick_name());

        convertView.setTag(R.id.tag_item_2, pa.getAlias_nick_name());
        // The alias is shown when it is not empty; otherwise the row falls back to the nick name.
        holder.title.setText(StringUtils.isEmpty(pa.getAlias_nick_name()) ? pa.getNick_name() : pa.getAlias_nick_name());

        // Glide crops the icon to a circle and shows ic_default both while loading and if loading
        // fails.
        Glide.with(context).load(pa.getAccount_icon()).bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(holder.icon);

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // A null or empty group list yields 0 without indexing into it.
        if (contactTypes != null && contactTypes.size() != 0) {

            ContactType ct = contactTypes.get(groupPosition);
            return phoneAddrsByType.get(ct.getType()).size();
        } else {

            return 0;
        }

    }

    public Object getGroup(int groupPosition) {
        return getContactType(groupPosition);
    }

    public int getGroupClickStatus(int groupPosition) {
        if (groupClickStatuses.containsKey(groupPosition)) {
            return groupClickStatuses.get(groupPosition);
        } else {
            return 0;
        }
    }

    public int getGroupCount() {
        return contactTypes.size();
    }

    /**
     * Group ids are plain positions and hasStableIds is false, so ids shift whenever updateData
     * reorders the groups.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    final class GroupViewHolder {
        TextView titleView;
        ImageView arrowView;
        ImageView icon;
        TextView countView;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ContactType ct = contactTypes.get(groupPosition);
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.group, parent, false);

            holder.titleView = (TextView) convertView.findViewById(R.id.groupto);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);

            holder.countView = (TextView) convertView.findViewById(R.id.tv_group_count);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // A "show" group is drawn as a plain gray label with no count, arrow or icon.
        if ("show".equals(ct.getType())) {

            holder.arrowView.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);

            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_gray_dt_787878));
            holder.titleView.setTextSize(14);
            convertView.setBackgroundColor(Color.parseColor("#F9F8F7"));
        } else {
            holder.titleView.setTextColor(Color.BLACK);
            holder.titleView.setTextSize(15);
            convertView.setBackgroundResource(R.drawable.select_item_bg_1);
            // Rows are recycled between groups, so this branch turns the count back on and sets
            // both arrow and icon visibility, undoing a previous "show" styling.
            holder.countView.setVisibility(View.VISIBLE);
            if (checkable) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.icon.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.GONE);
                holder.icon.setVisibility(View.VISIBLE);
                // The icon follows the expanded state: the down arrow when open, the up arrow when
                // collapsed.
                if (isExpanded) {
                    holder.icon.setImageResource(R.drawable.ic_contact_arrow_down);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_contact_arrow_up);
                }
            }
        }
        holder.countView.setText(ct.getCount() + "");
        holder.titleView.setText(ct.getName());
        return convertView;
    }

    /**
     * Returns 0 for no pinned header, 1 for a normal pinned header and 2 when the group's last
     * child is at the top. Group 0 and "show" groups always get 0.
     */
    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {

        if (groupPosition > 0) {

            if (contactTypes != null && "show".equals(contactTypes.get(groupPosition).getType())) {
                return 0;
            }

            // Index of the group's last child: with 3 children count is 2, so childPosition 2
            // gives 2 and childPosition 0 gives 1. With no children count is -1, so an expanded
            // empty group at childPosition -1 gives 2.
            int count = getChildrenCount(groupPosition) - 1;

            if (childPosition == -1
                    && !listView.isGroupExpanded(groupPosition)) {
                // 已经收缩的组
                return 0;
            } else if (childPosition == count) {
                // 已展开的组但是悬浮头上显示的该组，并且刚好是该组的最后一个项
                return 2;
            } else {
                // 已展开的组但是悬浮头上显示的该组
                return 1;
            }
        }
        return 0;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces any status already stored for that position.
     */
    public void setGroupClickStatus(int groupPosition, int status) {
        groupClickStatuses.put(groupPosition, status);
    }
}
