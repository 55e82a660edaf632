/*
 * Covers a screen with an inflated no-network layout, setting a white background, the
 * network-unavailable text and its image. The activity variant attaches the layout to the activity
 * root, leaves room for a leading toolbar and offers no retry. The fragment variant covers the
 * fragment's own root and shows a refresh button. That button calls the reload listener and
 * removes the overlay only once the network is back.
 */
package qsos.module.common.view.utils

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import qsos.library.base.utils.BaseUtils
import qsos.module.common.R

object NetworkUnavailableUtils {

    fun showNetworkUnavailableView(activity: AppCompatActivity, viewId: Int) {
        val viewGroup: ViewGroup = BaseUtils.getRootViewGroupFormActivity(activity)
        // Nothing is shown unless the root is a ConstraintLayout. Inflating with a null parent and
        // then calling addView gives the view that layout's default params, so the cast below
        // holds.
        if (viewGroup is ConstraintLayout) {
            val view: View = LayoutInflater.from(activity).inflate(viewId, null)
            viewGroup.addView(view)
            val params: ConstraintLayout.LayoutParams = view.layoutParams as ConstraintLayout.LayoutParams
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            if (viewGroup.childCount > 0) {
                val mToolbar = viewGroup.getChildAt(0)
                // Only when the first child is a Toolbar is the overlay pinned between the toolbar
                // and the parent bottom, with height 0 meaning it fills those constraints.
                // Otherwise it matches the parent.
                if (mToolbar is Toolbar) {
                    params.topToBottom = mToolbar.id
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.height = 0
                }
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = params
            view.setBackgroundColor(BaseUtils.getColor(activity, R.color.white))
            val des: TextView = view.findViewById(R.id.common_no_info_remark)
            des.text = BaseUtils.getString(activity, R.string.network_unavailable_des)
            val img: ImageView = view.findViewById(R.id.common_img_no_info)
            img.setImageResource(R.drawable.common_network_unavailable)
        }
    }

    fun showNetworkUnavailableView(frg: Fragment, viewId: Int, reloadListener: ((View) -> Unit)?) {
        val context: Context? = frg.context
        val view = frg.view
        // A detached fragment, or a root that is not a ConstraintLayout, leaves the screen
        // unchanged.
        if (context == null || view !is ConstraintLayout) {
            return
        }
        val layout: View = LayoutInflater.from(context).inflate(viewId, null)
        view.addView(layout)
        val params: ConstraintLayout.LayoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        layout.layoutParams = params
        layout.setBackgroundColor(BaseUtils.getColor(context, R.color.white))
        val des: TextView = layout.findViewById(R.id.common_no_info_remark)
        des.text = BaseUtils.getString(context, R.string.network_unavailable_des)
        val img: ImageView = layout.findViewById(R.id.common_img_no_info)
        img.setImageResource(R.drawable.common_network_unavailable)
        val textView = layout.findViewById<TextView>(R.id.common_tv_no_refresh)
        textView.visibility = View.VISIBLE
        textView.setOnClickListener {
            if (BaseUtils.isNetworkAvailable(context)) {
                reloadListener?.invoke(it)
                view.removeView(layout)
            }
        }
    }
}
