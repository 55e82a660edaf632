package com.galratra.work.mvp.holder

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import com.galratra.work.R

import qsos.library.base.entity.work.MenuItem
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.itemview.ItemMenuView

/**
 *<pre>
 *desc : 菜单项视图holder
 *</pre>
 */
class MenuItemHolder(itemView: View) : BaseHolder<MenuItem>(itemView) {

    /**
     * When true, every bind plays a bounce and hides the bottom line.
     */
    var withAnimator = false

    override fun setData(data: MenuItem, position: Int) {
        itemView.findViewById<ItemMenuView>(R.id.menu_item).setTextLabel(data.name)
        // img_url takes precedence over img_local; with neither set, the icon is left unchanged.
        if (data.img_url != null) {
            ImageLoaderUtils.display(context, itemView.findViewById<ItemMenuView>(R.id.menu_item).findViewById<ImageView>(R.id.item_img), data.img_url)
        } else if (data.img_local != null) {
            itemView.findViewById<ItemMenuView>(R.id.menu_item).setDrawable(
                data.img_local!!
            )
        }
        // itemSize must be non-null or this throws. A badge shows only for a positive count with a
        // non-empty project id; counts above 99 read "99+", e.g. 150.
        val msgNum = data.itemSize!!
        if (msgNum > 0 && !ProjectEntity.entity.id.isNullOrEmpty()) {
            itemView.findViewById<ItemMenuView>(R.id.menu_item).tvHintText = if (msgNum > 99) "99+" else data.itemSize.toString()
        } else {
            itemView.findViewById<ItemMenuView>(R.id.menu_item).tvHintText = ""
            // The badge background is cleared as well, so a zero count leaves no empty badge.
            itemView.findViewById<ItemMenuView>(R.id.menu_item).tvHintBg = null
        }
        if (withAnimator) {
            itemView.findViewById<ItemMenuView>(R.id.menu_item).setShowBottomLine(false)
            // Moves up 60 px and back over 600 ms.
            val animator = ObjectAnimator.ofFloat(itemView, "translationY", 0f, -60f, 0f)
            animator.duration = 600
            // The delay cycles every four positions: 0, 100, 200, 300 ms, then 0 again at position
            // 4.
            animator.startDelay = ((position % 4) * 100).toLong()
            animator.interpolator = OvershootInterpolator()
            animator.start()
        } else {
            if (position < 4) {
                fixHint()
            }
        }
    }

    private fun fixHint() {
        val view = itemView.findViewById<ItemMenuView>(R.id.menu_item)
    }

    @JvmName("setWithAnimatorFun")
    fun setWithAnimator(value: Boolean) {
        withAnimator = value
    }
}
