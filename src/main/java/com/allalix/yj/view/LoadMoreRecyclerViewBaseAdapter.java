/*
 * A base adapter that shows a list of items plus one footer row while it is in a non-normal load
 * state. Subclasses create and bind the item and footer view holders. The load state drives both
 * getItemCount and getItemViewType. In STATE_NORMAL the rows match dataList one to one; in any
 * other state a footer sits at index dataList.size(). setData replaces the list and toggles an
 * optional empty view, appendData grows the list in place, and setLoadState tells RecyclerView
 * when the footer row is inserted or removed.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.utils.ToastUtils;

import java.util.List;

public abstract class LoadMoreRecyclerViewBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * These are the values returned by getLoadState. Only STATE_LOADING causes footer insert and
     * remove notifications.
     */
    public final static int STATE_LOADING = 1002;
    public final static int STATE_NORMAL = 1003;

    private final static int TYPE_ITEM = 1112;
    private final static int TYPE_FOOTER = 1113;

    /**
     * The list is held by reference, so appendData adds to the very list that was passed to
     * setData.
     */
    protected List<T> dataList;
    protected Context context;
    private int loadState;
    private View emptyView;

    public LoadMoreRecyclerViewBaseAdapter(Context context) {
        this.context = context;
        loadState = STATE_NORMAL;
    }

    /**
     * Replaces the list and redraws every row, leaving loadState unchanged. The empty view is
     * shown for a null or empty list, but only if it was set before this call.
     */
    public void setData(List<T> dataList) {
        this.dataList = dataList;

        if (emptyView != null) {
            if (this.dataList == null || this.dataList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

        notifyDataSetChanged();
    }

    protected abstract VH createItemViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindItemViewHolder(VH holder, T t);

    protected abstract VH createFooterViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindFooterViewHolder(VH holder);

    /**
     * New items are added only when the current list is non-empty; otherwise they are dropped and
     * no row changes. For example, with 20 items and 10 more, the insert is range 20 to 29. Any
     * footer moves to index 30, which matches getItemViewType.
     */
    public void appendData(List<T> moreList) {
        if (moreList == null || moreList.size() == 0) {
            ToastUtils.showShort(context, "没有加载到更多数据");
            return;
        }
        if (dataList != null && dataList.size() != 0) {
            dataList.addAll(moreList);
            notifyItemRangeInserted(dataList.size() - moreList.size(), moreList.size());
        }
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * With an empty or null list, the state is forced to STATE_NORMAL whatever the argument,
     * matching getItemCount returning 0. Otherwise, leaving STATE_LOADING removes row
     * dataList.size() and entering it inserts that row. For example, with 20 items, going from
     * LOADING to NORMAL removes row 20. Setting LOADING while already LOADING removes row 20 and
     * inserts it again.
     */
    public void setLoadState(int loaderState) {
        if (dataList == null || dataList.size() == 0) {
            loadState = STATE_NORMAL;
            return;
        } else {
            if (this.loadState != STATE_NORMAL) {
                if (this.loadState == STATE_LOADING) {
                    notifyItemRemoved(dataList.size());
                }
            }
            this.loadState = loaderState;

            if (this.loadState != STATE_NORMAL) {
                if (this.loadState == STATE_LOADING) {
                    notifyItemInserted(dataList.size());
                }
            }
        }
    }

    /**
     * A view type other than the two listed returns a null holder.
     */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_ITEM:
                holder = createItemViewHolder(inflater, parent);
                break;
            case TYPE_FOOTER:
                holder = createFooterViewHolder(inflater, parent);
                break;
        }

        return holder;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * For example, 20 items give 20 rows in STATE_NORMAL and 21 rows in any other state, the extra
     * one being the footer.
     */
    @Override
    public int getItemCount() {
        if (dataList == null || dataList.size() == 0) {
            return 0;
        }
        int itemCount;
        switch (loadState) {
            case STATE_NORMAL:
                itemCount = dataList.size();
                break;
            default:
                itemCount = dataList.size() + 1;
                break;
        }
        return itemCount;
    }

    /**
     * Both states read dataList at the same position, because the footer row takes the TYPE_FOOTER
     * branch and never reaches this lookup.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        int type = getItemViewType(position);

        switch (type) {
            case TYPE_ITEM:
                T t = null;
                switch (loadState) {
                    case STATE_NORMAL:
                        t = dataList.get(position);
                        break;
                    case STATE_LOADING:
                        t = dataList.get(position);
                        break;
                }
                bindItemViewHolder(holder, t);
                break;
            case TYPE_FOOTER:
                bindFooterViewHolder(holder);
                break;
        }

    }

    /**
     * Outside STATE_NORMAL, only the position equal to dataList.size() is the footer. For example,
     * with 20 items, position 20 is TYPE_FOOTER and positions 0 to 19 are items.
     */
    @Override
    public int getItemViewType(int position) {
        switch (loadState) {
            case STATE_NORMAL:
                return TYPE_ITEM;
            default:
                if (position == dataList.size()) {
                    return TYPE_FOOTER;
                } else {
                    return TYPE_ITEM;
                }
        }
    }
}
