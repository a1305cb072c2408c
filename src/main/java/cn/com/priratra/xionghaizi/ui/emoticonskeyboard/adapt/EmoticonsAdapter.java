/*
 * Supplies the cells of an emoticon grid. Each EmoticonBean becomes either a text cell showing its
 * content, or, when its event type is 1, a cell from a second layout. Each cell stores its bean
 * under the tag_item key. The adapter is the single click handler for all cells and passes the
 * clicked bean to the IView listener. setHeight records sizes and redraws the grid.
 */
package cn.com.priratra.xionghaizi.ui.emoticonskeyboard.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.priratra.xionghaizi.R;
import cn.com.priratra.xionghaizi.ui.emoji.ui.EmojiconTextView;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.bean.EmoticonBean;
import cn.com.priratra.xionghaizi.ui.emoticonskeyboard.view.I.IView;

import java.util.List;

public class EmoticonsAdapter extends BaseAdapter implements View.OnClickListener {

    private int mItemHeight = 0;
    private int mImgHeight = 0;
    private Context mContext;
    private LayoutInflater inflater;
    private List<EmoticonBean> data;
    IView mOnItemListener;

    public EmoticonsAdapter(Context context, List<EmoticonBean> list) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public EmoticonBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The plain tag holds the ViewHolder, and a recycled view without one is inflated again so
        // the cast below has a holder. Cells from the event-type-1 branch never get a holder, so
        // they are rebuilt here.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.emojicon_item, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.icon = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            holder.icon.setUseSystemDefault(false);
            convertView.setTag(holder);
        }


        EmoticonBean bean = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (bean != null) {
            // Event type 1 throws away the recycled view for a new emojicon_item_1 view. That view
            // gets no holder and no text here.
            if (bean.getEventType() == 1L) {
                convertView = inflater.inflate(R.layout.emojicon_item_1, parent, false);
                convertView.setEnabled(true);
                convertView.setTag(R.id.tag_item, bean);
                convertView.setOnClickListener(this);
            } else {
                convertView.setEnabled(true);
                convertView.setTag(R.id.tag_item, bean);
                holder.icon.setText(bean.getContent());
                convertView.setOnClickListener(this);
            }
        } else {
            // A null bean leaves a blank, disabled cell with no listener, so it can never reach
            // onClick.
            convertView.setEnabled(false);
            holder.icon.setText("");
            convertView.setOnClickListener(null);
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {
        if (mOnItemListener != null) {
            // The tag read here is the bean that getView stored on this cell.
            mOnItemListener.onItemClick((EmoticonBean) v.getTag(R.id.tag_item));
        }
    }

    class ViewHolder {
        EmojiconTextView icon;
    }

    public void setHeight(int itemHeight, int cellpadding) {
        mItemHeight = itemHeight;
        // For example, an itemHeight of 60 with a cellpadding of 10 gives mImgHeight 50.
        mImgHeight = mItemHeight - cellpadding;
        notifyDataSetChanged();
    }

    public void setOnItemListener(IView listener) {
        mOnItemListener = listener;
    }
}
