package qsos.library.widget.view;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * View holder that caches the views looked up by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /** Same as {@link #setIsRecyclable(boolean)}; lets Kotlin write {@code isRecyclable = false}. */
    public void setRecyclable(boolean recyclable) {
        setIsRecyclable(recyclable);
    }
}
