/*
 * Binds one user row, showing name, phone, avatar and a status icon. user_cb decides whether the
 * icon shows, and user_limit picks lock versus check. user_limit also decides whether tapping the
 * row is forwarded to the holder's own onClick. A locked user gets no click handling at all.
 */
package qsos.module.form.hodler

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import qsos.library.base.mvp.BaseHolder
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.module.form.R
import qsos.module.form.bean.UserEntity

class FormUsersHolder : BaseHolder<UserEntity> {
    constructor(itemView: View) : super(itemView)

    override fun setData(data: UserEntity, position: Int) {
        // A null name or phone shows as empty text.
        (data.user_name ?: "").let {
            itemView.findViewById<TextView>(R.id.form_user_name).text = it
        }

        (data.user_phone ?: "").let {
            itemView.findViewById<TextView>(R.id.form_user_phone).text = it
        }
        // INVISIBLE, not GONE, keeps the icon's space, so rows stay aligned whether or not it
        // shows.
        itemView.findViewById<ImageView>(R.id.form_user_cb).visibility =
                if (data.user_cb) View.VISIBLE else View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.form_user_cb).setImageResource(
                if (data.user_limit) R.drawable.vector_drawable_lock
                else R.drawable.vector_drawable_check)
        ImageLoaderUtils.display(context, itemView.findViewById(R.id.form_user_head), data.user_header)

        if (!data.user_limit) {
            itemView.findViewById<LinearLayout>(R.id.form_user_ll).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Passes the row layout, not the whole item view, to the holder's click
                    // handler.
                    this@FormUsersHolder.onClick(itemView.findViewById<LinearLayout>(R.id.form_user_ll))
                }
            })
        } else {
            // Explicitly clearing the listener removes any listener attached by an earlier setData
            // on this same view.
            itemView.findViewById<LinearLayout>(R.id.form_user_ll).setOnClickListener(null)
        }
    }
}
