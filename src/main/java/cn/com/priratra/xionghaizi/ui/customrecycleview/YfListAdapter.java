package cn.com.priratra.xionghaizi.ui.customrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for a list with headers and footers. Rows are laid out as the headers, then
 * the data rows, then the footers. While there is no data a single state row takes the data rows'
 * place: loading (mode 1), error (mode 2) or empty (mode 3). Data rows have view type 0.
 *
 * A data row's click goes to the item listener with the row view's tag, which the subclass sets
 * while binding.
 */
public abstract class YfListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_LOADING = 3;
    private static final int TYPE_ERROR = 4;
    private static final int TYPE_EMPTY = 5;

    public Context context;
    /**
     * The list given to the adapter, not a copy: changes made to it by the caller show after a
     * notify.
     */
    public List<T> mData;
    public List<Object> mHeaders = new ArrayList<Object>();
    protected List<Object> mFooters = new ArrayList<Object>();
    /**
     * 0 数据, 1 加载中, 2 加载错误, 3 数据为空; only read while there is no data.
     */
    public int mMode;
    /**
     * 数据为空时的提示
     */
    public String noteDataTip = "暂无数据";
    private YfListInterface.OnItemClickListener mOnItemClickListener;
    public YfListInterface.OnHeaderViewClickListener mOnHeaderViewClickListener;
    protected YfListInterface.OnFooterViewClickListener mOnFooterViewClickListener;

    private int toolBarHeight;
    private boolean showToolBar;

    public YfListAdapter(Context context, List<T> data) {
        this.context = context;
        this.mData = data == null ? new ArrayList<T>() : data;
        // Until data arrives the list shows the loading row.
        this.mMode = mData.isEmpty() ? 1 : 0;
    }

    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent);

    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateLoadingViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateErrorViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateEmptyViewHolder(ViewGroup parent);

    /**
     * Only needed by adapters that add headers; this one is an empty row.
     */
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new YfSimpleViewHolder(new View(parent.getContext()));
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindErrorViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public List<Object> getHeaders() {
        return mHeaders;
    }

    public List<Object> getFooters() {
        return mFooters;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Number of header rows shown.
     */
    public int getHeaderCount() {
        return mHeaders.size();
    }

    /**
     * Number of footer rows shown.
     */
    public int getFooterCount() {
        return mFooters.size();
    }

    public void setData(List<T> data) {
        setData(data, false);
    }

    /**
     * Shows the given list (kept, not copied; null counts as empty). An empty list shows the
     * loading row when loading is true, otherwise the empty row.
     */
    public void setData(List<T> data, boolean loading) {
        mData = data == null ? new ArrayList<T>() : data;
        mMode = mData.isEmpty() ? (loading ? 1 : 3) : 0;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        if (!mData.isEmpty()) {
            mMode = 0;
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        mData.add(position, item);
        mMode = 0;
        notifyDataSetChanged();
    }

    public void changeMode(int mode) {
        mMode = mode;
        notifyDataSetChanged();
    }

    /**
     * The same footer object is shown only once.
     */
    public void addFooter(Object footer) {
        if (!mFooters.contains(footer)) {
            mFooters.add(footer);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the footer at this index; an index with no footer changes nothing.
     */
    public void removeFooter(int index) {
        if (index >= 0 && index < mFooters.size()) {
            mFooters.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * With show true the list is padded at its top by height pixels, so a tool bar laid over it
     * does not cover the first row.
     */
    public void setToolBarHeight(int height, boolean show) {
        this.toolBarHeight = height;
        this.showToolBar = show;
    }

    public void setOnItemClickListener(YfListInterface.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnHeaderViewClickListener(YfListInterface.OnHeaderViewClickListener listener) {
        this.mOnHeaderViewClickListener = listener;
    }

    public void setOnFooterViewClickListener(YfListInterface.OnFooterViewClickListener listener) {
        this.mOnFooterViewClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (showToolBar) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(), toolBarHeight,
                    recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
            recyclerView.setClipToPadding(false);
        }
    }

    /**
     * Data rows, or the one state row while there is no data.
     */
    private int getBodyCount() {
        return mData.isEmpty() ? 1 : mData.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getBodyCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        if (position >= headers + getBodyCount()) {
            return TYPE_FOOTER;
        }
        if (!mData.isEmpty()) {
            return TYPE_DATA;
        }
        if (mMode == 1) {
            return TYPE_LOADING;
        }
        if (mMode == 2) {
            return TYPE_ERROR;
        }
        return TYPE_EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent);
            case TYPE_LOADING:
                return onCreateLoadingViewHolder(parent);
            case TYPE_ERROR:
                return onCreateErrorViewHolder(parent);
            case TYPE_EMPTY:
                return onCreateEmptyViewHolder(parent);
            default:
                final RecyclerView.ViewHolder holder = onCreateDataViewHolder(parent);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, v.getTag());
                        }
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = getHeaderCount();
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                onBindHeaderViewHolder(holder, position);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder(holder, position - headers - getBodyCount());
                break;
            case TYPE_LOADING:
                onBindLoadingViewHolder(holder, 0);
                break;
            case TYPE_ERROR:
                onBindErrorViewHolder(holder, 0);
                break;
            case TYPE_EMPTY:
                onBindEmptyViewHolder(holder, 0);
                break;
            default:
                onBindDataViewHolder(holder, position - headers);
                break;
        }
    }
}
