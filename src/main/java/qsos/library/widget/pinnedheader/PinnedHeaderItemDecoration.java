package qsos.library.widget.pinnedheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the title of the group at the top of a vertical list over the list, so it stays in view
 * while its children scroll; the next title pushes it up. The adapter must be a
 * {@link RecyclerExpandBaseAdapter}.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.ViewHolder mPinnedHolder;
    private RecyclerView.Adapter<?> mAdapter;

    public PinnedHeaderItemDecoration() {
    }

    /**
     * No offsets by default. The parameters are declared nullable so Kotlin subclasses may override
     * with nullable types.
     */
    @Override
    public void getItemOffsets(@Nullable Rect outRect, @Nullable View view, @Nullable RecyclerView parent,
                               @Nullable RecyclerView.State state) {
        if (outRect != null) {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (!(parent.getAdapter() instanceof RecyclerExpandBaseAdapter) || parent.getChildCount() == 0) {
            return;
        }
        RecyclerExpandBaseAdapter adapter = (RecyclerExpandBaseAdapter) parent.getAdapter();
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // The title of the group that owns the first visible row.
        int headerPosition = firstPosition;
        while (headerPosition > 0 && adapter.getItemViewType(headerPosition) != RecyclerExpandBaseAdapter.VIEW_TYPE_GROUP) {
            headerPosition--;
        }
        if (adapter.getItemViewType(headerPosition) != RecyclerExpandBaseAdapter.VIEW_TYPE_GROUP) {
            return;
        }

        if (mAdapter != adapter || mPinnedHolder == null) {
            mAdapter = adapter;
            mPinnedHolder = adapter.onCreatePinnedViewHolder(parent, RecyclerExpandBaseAdapter.VIEW_TYPE_GROUP);
        }
        // Bound again every frame, because a group may have been expanded or renamed.
        adapter.onBindPinnedViewHolder(mPinnedHolder, headerPosition);

        View header = mPinnedHolder.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next group's title pushes the pinned one up as it arrives at the top.
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == RecyclerExpandBaseAdapter.VIEW_TYPE_GROUP) {
                int top = child.getTop() - parent.getPaddingTop();
                if (top < header.getMeasuredHeight()) {
                    offset = top - header.getMeasuredHeight();
                }
                break;
            }
        }

        int save = canvas.save();
        canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
        header.draw(canvas);
        canvas.restoreToCount(save);
    }
}
