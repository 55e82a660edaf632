/*
 * Shows TaskEntity rows grouped under String titles as an expandable list with a pinned title
 * header. Each adapter position is looked up in mIndexMap to get a group index and, for task rows,
 * a child index into mDataList. View type 0 is a group title, and every other type is a task row
 * bound by TaskItemHolder. Tapping a title, or calling switchExpand, flips that group's expand
 * flag and redraws the whole list. The pinned header reuses the title holder with its project text
 * hidden.
 */
package com.galratra.task.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratra.task.R;
import com.galratra.task.holder.TaskItemHolder;

import qsos.library.base.entity.task.TaskEntity;
import qsos.library.base.utils.BaseUtils;
import qsos.library.widget.pinnedheader.ExpandGroupItemEntity;
import qsos.library.widget.pinnedheader.RecyclerExpandBaseAdapter;

/**
 * Description: 巡检任务列表适配器
 */
public class PatrolGroupAdapter extends RecyclerExpandBaseAdapter<String, TaskEntity, RecyclerView.ViewHolder> {

    /**
     * Holds a group's title text and the arrow that shows whether the group is open.
     */
    static class TitleItemHolder extends RecyclerView.ViewHolder {
        TextView mTvProject;
        ImageView mImageExpandFlag;

        TitleItemHolder(View itemView) {
            super(itemView);
            mTvProject = itemView.findViewById(R.id.task_tv_pro_name);
            mImageExpandFlag = itemView.findViewById(R.id.image_expand_flag);
        }
    }

    /**
     * Works for a title or a task row, because both map to their group index; the position must be
     * a key of mIndexMap.
     */
    public void switchExpand(int position) {
        int groupIndex = mIndexMap.get(position).getGroupIndex();
        ExpandGroupItemEntity<String, TaskEntity> entity = (ExpandGroupItemEntity<String, TaskEntity>) mDataList.get(groupIndex);
        entity.setExpand(!entity.isExpand());

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0: group title
        if (viewType == 0) {
            TitleItemHolder titleItemHolder = new TitleItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item_project, parent, false));
            // The group is read from the view tag set in onBindViewHolder, so a click toggles the
            // group most recently bound to this holder.
            titleItemHolder.itemView.setOnClickListener(view -> {
                ExpandGroupItemEntity tag = (ExpandGroupItemEntity) view.getTag();
                tag.setExpand(!tag.isExpand());
                PatrolGroupAdapter.this.notifyDataSetChanged();
            });
            return titleItemHolder;
        } else {
            return new TaskItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.task_item, parent, false));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        // The cast needs the base class to return a TitleItemHolder; only the arrow stays visible
        // in the pinned copy.
        TitleItemHolder holder = (TitleItemHolder) super.onCreatePinnedViewHolder(parent, viewType);
        holder.mTvProject.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            RecyclerExpandBaseAdapter.IndexEntity indexEntity = mIndexMap.get(position);
            int groupIndex = indexEntity.getGroupIndex();
            TitleItemHolder titleItemHolder = (TitleItemHolder) holder;
            // Every title except the first gets a 30dp top gap. The first is set back to 0
            // explicitly because a reused holder may still carry the earlier margin.
            if (position != 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) titleItemHolder.itemView.getLayoutParams();
                layoutParams.topMargin = BaseUtils.Companion.dip2px(titleItemHolder.itemView.getContext(), 30);
                titleItemHolder.itemView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) titleItemHolder.itemView.getLayoutParams();
                layoutParams.topMargin = 0;
                titleItemHolder.itemView.setLayoutParams(layoutParams);
            }
            // The tag gives the click listener from onCreateViewHolder the group entity it should
            // toggle.
            titleItemHolder.itemView.setTag(mDataList.get(groupIndex));
            titleItemHolder.mTvProject.setText(mDataList.get(groupIndex).getParent());
            // Arrow up when the group is expanded, down when it is collapsed.
            titleItemHolder.mImageExpandFlag.setImageResource(mDataList.get(groupIndex).isExpand() ? R.drawable.task_ic_up_indicate : R.drawable.task_ic_down_indicate);
        } else {
            TaskItemHolder taskItemHolder = (TaskItemHolder) holder;
            IndexEntity indexEntity = mIndexMap.get(position);
            int groupIndex = indexEntity.getGroupIndex();
            int childIndex = indexEntity.getChildIndex();
            // Example: a row mapped to group 1, child 2 binds the third task of the second group.
            TaskEntity model = mDataList.get(groupIndex).getChildList().get(childIndex);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) taskItemHolder.itemView.getLayoutParams();
            // Each task row gets a 10dp gap below it, converted to pixels for this device.
            layoutParams.bottomMargin = (int) BaseUtils.Companion.dip2px(taskItemHolder.itemView.getContext(), 10);
            taskItemHolder.itemView.setLayoutParams(layoutParams);
            taskItemHolder.setData(model, position);
        }
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
        TitleItemHolder titleItemHolder = (TitleItemHolder) holder;
    }
}
