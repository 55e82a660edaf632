/*
 * Row view with no logic of its own: it inflates the item_check layout straight into itself, so
 * that layout's children become this ConstraintLayout's children.
 */
package qsos.library.widget.itemview

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater

import kotlin.jvm.JvmOverloads

import qsos.library.widget.R

class CheckItemView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_check, this, true)
    }
}
