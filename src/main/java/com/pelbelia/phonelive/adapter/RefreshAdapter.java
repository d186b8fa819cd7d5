/*
 * Base adapter for lists that load page by page. It owns the row list, reports its size as the
 * item count and tells the RecyclerView what changed. Subclasses supply the views and bind the
 * rows.
 */
package com.pelbelia.phonelive.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.pelbelia.phonelive.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the paged lists: refreshData replaces the rows, insertList appends a later page.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;
    protected RecyclerView mRecyclerView;
    protected int mLoadMoreHeight;
    protected OnItemClickListener<T> mOnItemClickListener;

    public RefreshAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // 50 dp converted to pixels and truncated; for example, density 2.75 gives 137.
        mLoadMoreHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Remembers the attached RecyclerView for subclasses; it is null before attachment.
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows; a null list simply empties the adapter.
     */
    public void refreshData(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and notifies only the new range; for example, 10 rows plus 5
     * notify positions 10 to 14. Null or empty input changes nothing.
     */
    public void insertList(List<T> list) {
        if (list != null && list.size() > 0) {
            int start = mList.size();
            mList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }
}
