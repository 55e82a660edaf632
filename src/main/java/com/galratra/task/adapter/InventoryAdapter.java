/*
 * Binds a list of FileEntity attachments to rows that show the file name, an icon chosen from the
 * text after the last dot, and, when withType is true, a type label. Taps on the delete button,
 * the row and the type label go to listeners that can be set after construction. Each click reads
 * the listener field when it fires, so a listener set later still takes effect. withType should be
 * set before rows are bound, because it is only checked while binding.
 */
package com.galratra.task.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratra.task.R;

import java.util.List;

import qsos.library.base.entity.work.FileEntity;
import qsos.library.widget.view.BaseRecyclerViewAdapter;
import qsos.library.widget.view.RecyclerViewHolder;
import qsos.module.common.view.utils.FileTypeUtils;

/**
 * Description: 附件列表适配器
 */
public class InventoryAdapter extends BaseRecyclerViewAdapter<FileEntity> {

    private OnItemClickListener onItemClickListener;

    public Boolean withType = false;

    public InventoryAdapter(Context context, List<FileEntity> mData) {
        super(context, mData, R.layout.task_item_attachment);
    }

    @Override
    protected void onBindData(final RecyclerViewHolder holder, final FileEntity model, final int position) {
        // Holders are never recycled, so each row view stays tied to the row it was first bound
        // to.
        holder.setIsRecyclable(false);

        View tvDelete = holder.getView(R.id.task_tv_delete_attachment);
        // The position is kept in the tag and read back on click; the listener is attached only on
        // the first bind, and later binds just refresh the tag.
        tvDelete.setTag(position);
        if (!tvDelete.hasOnClickListeners()) {
            tvDelete.setOnClickListener(v -> {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDeleteClick(v, (Integer) v.getTag());
                }
            });
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        // INVISIBLE rather than GONE, so the hidden type labels still keep their space in the row.
        if (!withType) {
            holder.getView(R.id.task_tv_attachment_type).setVisibility(View.INVISIBLE);
            holder.getView(R.id.task_tv_attachment_type_right).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) holder.getView(R.id.task_tv_attachment_type)).setText(model.getFileTypeName());
            holder.itemView.findViewById(R.id.task_tv_attachment_type).setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
        ((TextView) holder.getView(R.id.task_tv_file_name)).setText(model.getFileName());
        // The extension is the last dot-separated piece, e.g. "plan.v2.pdf" gives "pdf"; a name
        // without a dot such as "readme" gives the whole name.
        String[] strings = model.getFileName().split("\\.");
        // The array is empty only for names made solely of dots, such as "..", because split drops
        // trailing empty pieces.
        if (strings.length > 0) {
            String fileExtension = strings[strings.length - 1];
            ((ImageView) holder.getView(R.id.task_img_hint)).setImageResource(FileTypeUtils.INSTANCE.getDrawableResByFileExtension(fileExtension));
        } else {
            ((ImageView) holder.getView(R.id.task_img_hint)).setImageResource(R.drawable.common_none);
        }
    }

    private OnDeleteClickLister mDeleteClickListener;

    public void setOnDeleteClickListener(OnDeleteClickLister onDeleteClickListener) {
        this.mDeleteClickListener = onDeleteClickListener;
    }

    /**
     * Receives delete taps with the position stored in the button's tag at its latest bind.
     */
    public interface OnDeleteClickLister {
        public void onDeleteClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives taps on a whole row and, when withType is true, on its type label, with the
     * position captured at bind time.
     */
    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
}
