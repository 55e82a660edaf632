package qsos.library.widget.pinnedheader;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over groups with children. Each group takes one title row (view type
 * {@link #VIEW_TYPE_GROUP}) followed, when expanded, by one row per child (view type
 * {@link #VIEW_TYPE_CHILD}). {@link PinnedHeaderItemDecoration} keeps the title of the top group
 * pinned above the list.
 *
 * @param <G>  group type
 * @param <C>  child type
 * @param <VH> view holder type
 */
public abstract class RecyclerExpandBaseAdapter<G, C, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_GROUP = 0;
    public static final int VIEW_TYPE_CHILD = 1;

    protected List<ExpandGroupItemEntity<G, C>> mDataList = new ArrayList<>();

    /** Adapter position to group and child index, rebuilt from the groups on every count. */
    protected SparseArray<IndexEntity> mIndexMap = new SparseArray<>();

    /**
     * The list is kept, not copied: change it and call notifyDataSetChanged.
     */
    public void setData(List<ExpandGroupItemEntity<G, C>> dataList) {
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        mIndexMap.clear();
        int position = 0;
        for (int group = 0; group < mDataList.size(); group++) {
            mIndexMap.put(position++, new IndexEntity(group, -1));
            ExpandGroupItemEntity<G, C> entity = mDataList.get(group);
            if (entity.isExpand() && entity.getChildList() != null) {
                for (int child = 0; child < entity.getChildList().size(); child++) {
                    mIndexMap.put(position++, new IndexEntity(group, child));
                }
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        IndexEntity index = mIndexMap.get(position);
        return index == null || index.getChildIndex() < 0 ? VIEW_TYPE_GROUP : VIEW_TYPE_CHILD;
    }

    /** Holder of the pinned group title; by default a normal holder of that view type. */
    public VH onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, viewType);
    }

    /** Binds the pinned group title of the group title row at position. */
    public void onBindPinnedViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position);
    }

    /** Group and child index of a row; the child index is -1 for a group title. */
    public static class IndexEntity {
        private final int groupIndex;
        private final int childIndex;

        public IndexEntity(int groupIndex, int childIndex) {
            this.groupIndex = groupIndex;
            this.childIndex = childIndex;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public int getChildIndex() {
            return childIndex;
        }
    }
}
