/*
 * Shows one person's name, type and on-duty state in a form row, and tapping the state icon flips
 * the state between 在岗 and 离岗. The state lives in peopleState, whose setter redraws the icon, the
 * status text and its colour. Construction and the click handler also redraw those same views
 * directly after setting it. A tap is ignored while editable is false. Otherwise the tap toggles
 * the state, then passes the tapped view and the new state to the single registered callback.
 */
package qsos.module.form.view.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import kotlinx.android.synthetic.main.form_item_check_people.view.*
import qsos.library.base.utils.BaseUtils
import qsos.module.form.R

/**
 * 个体人员在岗状态，点击图标切换在岗/离岗
 */
class FormItemCheckPeople @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * 个体人员名称
     */
    var peopleName: String? = null
        set(value) {
            // Writes to a view from the inflated layout, so it can only run after inflate in init.
            field = value
            form_item_people_name.text = field
        }

    /**
     * 个体人员状态：true 在岗 false 离岗
     */
    var peopleState: Boolean = false
        set(value) {
            // The false initializer writes the field directly without reaching this code, so the
            // icon and status keep their layout defaults until init assigns the XML value.
            field = value
            // 在岗：open 图标
            if (value) {
                form_img_people_state.setImageResource(R.drawable.drawable_open)
                form_tv_people_status.text = "在岗"
                form_tv_people_status.setTextColor(
                    BaseUtils.getColor(
                        context,
                        R.color.black_light
                    )
                )
            }
            // 离岗：close 图标，红色文字
            else {
                form_img_people_state.setImageResource(R.drawable.drawable_close)
                form_tv_people_status.text = "离岗"
                form_tv_people_status.setTextColor(BaseUtils.getColor(context, R.color.red))
            }
        }

    /**
     * peopleName and peopleState take the XML attribute values, as their views show them.
     */
    init {
        // Must run before the attributes are read, because the name and state setters write to
        // views from this layout.
        LayoutInflater.from(context).inflate(R.layout.form_item_check_people, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.FormItemCheckPeople).apply {
            peopleName = getString(R.styleable.FormItemCheckPeople_form_item_people_name)
            // With no state attribute this is false, so the row starts as 离岗 with the close icon
            // and red text.
            peopleState =
                getBoolean(R.styleable.FormItemCheckPeople_form_item_people_state, false)
            recycle()
        }
        form_item_people_name.text = peopleName
        // 在岗：open 图标
        if (peopleState) {
            form_img_people_state.setImageResource(R.drawable.drawable_open)
            form_tv_people_status.text = "在岗"
            form_tv_people_status.setTextColor(
                BaseUtils.getColor(
                    context,
                    R.color.black_light
                )
            )
        }
        // 离岗：close 图标，红色文字
        else {
            form_img_people_state.setImageResource(R.drawable.drawable_close)
            form_tv_people_status.text = "离岗"
            form_tv_people_status.setTextColor(BaseUtils.getColor(context, R.color.red))
        }
        // 点击图标事件
        form_img_people_state.setOnClickListener {
            if (!editable) {
                return@setOnClickListener
            }
            // 切换peopleState，并动态修改界面
            peopleState = !peopleState
            // 在岗：open 图标
            if (peopleState) {
                form_img_people_state.setImageResource(R.drawable.drawable_open)
                form_tv_people_status.text = "在岗"
                form_tv_people_status.setTextColor(
                    BaseUtils.getColor(
                        context,
                        R.color.black_light
                    )
                )
            }
            // 离岗：close 图标，红色文字
            else {
                form_img_people_state.setImageResource(R.drawable.drawable_close)
                form_tv_people_status.text = "离岗"
                form_tv_people_status.setTextColor(BaseUtils.getColor(context, R.color.red))
            }
            // Called only after the views are redrawn, with the state as it stands after the
            // toggle; nothing is called if no listener was set.
            onRightImgClickListener?.invoke(it, peopleState)
        }
    }

    /**
     * 个体人员类型
     */
    var peopleType: String? = null
        set(value) {
            // Not read from XML, so the type text is set only through this property or
            // setPeopleType.
            field = value
            form_item_people_type.text = field
        }

    /**
     * Read at tap time by the icon's click handler; it gates only taps, not setPeopleState or the
     * property setters.
     */
    var editable: Boolean = true

    /**
     * Holds at most one callback, and each setOnRightImgClickListener call replaces the previous
     * one.
     */
    private var onRightImgClickListener: ((view: View, peopleState: Boolean) -> Unit)? = null

    fun setOnRightImgClickListener(listener: (view: View, peopleState: Boolean) -> Unit) {
        onRightImgClickListener = listener
    }

    /**
     * Each set…Fun method gets a JvmName so it does not clash on the JVM with the setter its
     * property already generates; Java sees them under the Fun names.
     */
    @JvmName("setPeopleTypeFun")
    fun setPeopleType(value: String?) {
        peopleType = value
    }

    @JvmName("setPeopleNameFun")
    fun setPeopleName(value: String?) {
        peopleName = value
    }

    @JvmName("setPeopleStateFun")
    fun setPeopleState(value: Boolean) {
        peopleState = value
    }

    @JvmName("setEditableFun")
    fun setEditable(value: Boolean) {
        editable = value
    }
}
