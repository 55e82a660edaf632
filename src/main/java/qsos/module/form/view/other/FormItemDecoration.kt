/*
 * Item decoration that reserves one pixel below each row and paints that pixel as a light grey
 * line, running from the row's left to right edge.
 */
package qsos.module.form.view.other

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A 1px grey line under each row.
 */
class FormItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = 0xFFE5E5E5.toInt() }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The 1px bottom offset is the gap onDraw fills; without it the line would cover the next
        // row's top.
        outRect.set(0, 0, 0, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}
