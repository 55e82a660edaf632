/*
 * Fades text views in for 500 ms, holds them visible for 4000 ms and fades them out for 500 ms.
 * getAlphaSet returns such a set unstarted. showAnimator also creates and places a view when given
 * none, sets its text and starts the set itself.
 */
package qsos.module.common.view.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils

/**
 * Shared fade-in, hold and fade-out sets for text views.
 */
object AnimatorUtils {
    /**
     * A new set is built on each call, targeting the view passed in.
     */
    fun getAlphaSet(view: View): AnimatorSet {
        // Animating alpha from 1 to 1 changes nothing. It only delays the fade-out, because
        // playSequentially starts each animator after the previous one ends.
        val a0 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 500
        }
        val a1 = ObjectAnimator.ofFloat(view, "alpha", 1f, 1f).apply {
            duration = 4000
        }
        val a2 = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
            duration = 500
        }
        return AnimatorSet().apply {
            playSequentially(a0, a1, a2)
        }
    }

    /**
     * A null view is created and constrained below belowViewId. If the activity root is not a
     * ConstraintLayout, that new view comes back unattached, with no text and nothing started.
     * Callers can pass the returned view back in later to reuse it.
     */
    fun showAnimator(view: TextView?, text: String?, context: Context, belowViewId: Int, listener: Animator.AnimatorListener): TextView? {
        var temp: TextView? = view
        if (temp == null) {
            temp = BaseUtils.getProjectTextView(context)
            val viewGroup: ViewGroup = BaseUtils.getRootViewGroupFormActivity(context)
            if (viewGroup is ConstraintLayout) {
                viewGroup.addView(temp)
                val params: ConstraintLayout.LayoutParams = temp.layoutParams as ConstraintLayout.LayoutParams
                params.topToBottom = belowViewId
                temp.layoutParams = params
            } else {
                return temp
            }
        }
        // Null or empty text falls back to the current project's name.
        temp.text = if (text.isNullOrEmpty()) ProjectEntity.getEntity().name else text
        AnimatorSet().apply {
            val a0 = ObjectAnimator.ofFloat(temp, "alpha", 0f, 1f).apply {
                duration = 500
            }
            val a1 = ObjectAnimator.ofFloat(temp, "alpha", 1f, 1f).apply {
                duration = 4000
            }
            val a2 = ObjectAnimator.ofFloat(temp, "alpha", 1f, 0f).apply {
                duration = 500
            }
            playSequentially(a0, a1, a2)
            addListener(listener)
        }.start()
        return temp
    }
}
