/*
 * Base for list adapters that hold a list of items plus an optional extra value and an inflater
 * for subclasses. A null list counts as zero rows, and each item id is its position.
 */
package cn.com.priratra.xionghaizi.adapt.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<K> extends BaseAdapter {

	public Context context;
	public List<K> items;
    public K extra;
	public LayoutInflater layoutInflater;

	public BaseListAdapter(Context context, List<K> items) {

		this.context = context;
		this.items = items;
		layoutInflater = LayoutInflater.from(context);
	}
	public BaseListAdapter(Context context, List<K> items,K extra) {

		this.context = context;
		this.items = items;
        this.extra = extra;
		layoutInflater = LayoutInflater.from(context);
	}

    /**
     * Replaces the list reference and refreshes any attached view.
     */
    public void setItems(List<K> items){
        this.items = items;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public K getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
}
