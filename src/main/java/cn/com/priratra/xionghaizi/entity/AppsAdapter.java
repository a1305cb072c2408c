package cn.com.priratra.xionghaizi.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Grid adapter of the apps panel: one cell per AppBean. An AppBean carries nothing to show, so
 * each cell is a blank view.
 */
public class AppsAdapter extends BaseAdapter {
	private final Context context;
	private final List<AppBean> apps;

	public AppsAdapter(Context context, List<AppBean> apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(context);
	}
}
