/*
 * Binds a header cell of the task overview. data.position picks a left-edge, right-edge or plain
 * background, and the adapter position controls the divider. It then fills the ItemMenuView with a
 * label, an icon loaded from a URL or a local drawable, and an optional count badge.
 */
package com.galratra.task.holder

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.galratra.task.R

import qsos.library.base.entity.task.TaskOverviewItem
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.itemview.ItemMenuView
import qsos.library.widget.view.ArcView

/**
 * Description: Header
 */
class TaskOverviewHeaderHolder(itemView: View) : BaseHolder<TaskOverviewItem>(itemView) {

    @SuppressLint("SetTextI18n")
    override fun setData(data: TaskOverviewItem, position: Int) {
        // Context.getDrawable(int) exists only from API 21, so below Lollipop no margin,
        // background or arc is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            when (data.position) {
                0 -> {
                    // Position 0 gets a 12dp left margin, the left background and an arc from 90
                    // to 180. Position 1 mirrors this on the right side with 270 to 360.
                    val rParams = itemView.findViewById<RelativeLayout>(R.id.task_item_card_view).layoutParams as RelativeLayout.LayoutParams
                    rParams.leftMargin = BaseUtils.getDimens(getContext(), R.dimen.dp_12)
                    itemView.findViewById<RelativeLayout>(R.id.task_item_card_view).layoutParams = rParams
                    itemView.findViewById<RelativeLayout>(R.id.task_item_card_view).background = getContext().getDrawable(R.drawable.common_bg_left_ov_head)
                    itemView.findViewById<ArcView>(R.id.task_arc_view).setAngle(90f, 180f)
                }
                1 -> {
                    val rParams = itemView.findViewById<RelativeLayout>(R.id.task_item_card_view).layoutParams as RelativeLayout.LayoutParams
                    rParams.rightMargin = BaseUtils.getDimens(getContext(), R.dimen.dp_12)
                    itemView.findViewById<RelativeLayout>(R.id.task_item_card_view).layoutParams = rParams
                    itemView.findViewById<RelativeLayout>(R.id.task_item_card_view).background = getContext().getDrawable(R.drawable.common_bg_right_ov_head)
                    itemView.findViewById<ArcView>(R.id.task_arc_view).setAngle(270f, 360f)
                }
                else -> {
                    // Any other position sets the background on the whole item view rather than on
                    // the card.
                    itemView.background = getContext().getDrawable(R.drawable.common_bg_ov_head)
                }
            }
        }
        // Only adapter position 0 hides the divider. Other positions show it.
        itemView.findViewById<View>(R.id.view_divide_line).visibility = if (position == 0) View.GONE else View.VISIBLE
        itemView.findViewById<ItemMenuView>(R.id.item_menu).run {
            setTextLabel(data.name)
            // A non-null imgUrl wins and is loaded into the item_img child; imgSrc is applied as a
            // drawable only when imgUrl is null.
            data.imgUrl?.run {
                ImageLoaderUtils.display(this@TaskOverviewHeaderHolder.getContext(),
                        itemView.findViewById<ItemMenuView>(R.id.item_menu).findViewById<ImageView>(R.id.item_img),
                        data.imgUrl
                )
            } ?: run {
                data.imgSrc?.let { setDrawable(it) }
            }
        }
        // When showHint is false the badge is left untouched, so a recycled row keeps any earlier
        // badge text.
        if (data.showHint) {
            data.count.let {
                if (it != null && it > 0) {
                    itemView.findViewById<ItemMenuView>(R.id.item_menu).run {
                        // Counts above 99 are capped: 150 shows "99+" and 7 shows "7". The badge
                        // background defaults to the orange point drawable when imgHint is null.
                        setTvHintText(if (it > 99) "99+" else it.toString())
                        setTvHintBg(data.imgHint ?: R.drawable.common_bg_orange_point)
                    }
                } else {
                    // A null, zero or negative count clears the badge text.
                    itemView.findViewById<ItemMenuView>(R.id.item_menu).setTvHintText("")
                }
            }
        }
    }
}
