/*
 * Binds a list of items to rows that all inflate one layout. onCreateViewHolder wraps each
 * inflated row in a RecyclerViewHolder, and onBindViewHolder hands the item at the position to
 * onBindData, so a subclass only writes onBindData.
 */
package qsos.library.widget.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for a list of one item layout. The list is kept, not copied: change it and call
 * notifyDataSetChanged.
 *
 * @param <T> item type
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final Context mContext;
    protected final List<T> mData;
    @LayoutRes
    protected final int mLayoutId;

    public BaseRecyclerViewAdapter(Context context, List<T> data, @LayoutRes int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the list,
        // while RecyclerView does the adding itself.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        onBindData(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return mData == null ? 0 : mData.size();
    }

    protected abstract void onBindData(RecyclerViewHolder holder, T model, int position);
}
