/*
 * A filter panel for a task list that inflates its own layout and records the user's choices in
 * public nullable fields: a task status code, an urgency code, and a create-time day and deadline
 * day, each stored as a start and end string. Clicks on the option chips go through the single
 * onClick dispatcher, which updates a field and then repaints that chip group so only the chosen
 * chip looks selected. Dates come from a bottom date dialog whose callback fills the paired
 * fields. Nothing is pushed to the host: it installs the search and reset callbacks and reads the
 * fields and keyStatus itself.
 */
package qsos.module.common.view.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import java.util.Calendar
import java.util.Date

import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.DateUtils
import qsos.library.widget.dialog.BottomDialogUtils
import qsos.library.widget.dialog.OnDateListener
import qsos.module.common.R

/**
 * 简介:任务列表-筛选view
 */
class RightSearchView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Null means no status filter; onClick sets 3, 1, 5, 0 or 4 depending on which status chip was
     * tapped.
     */
    var taskType: Int? = null //任务状态
    /**
     * Null means no urgency filter; onClick sets 3, 2 or 1 for the three urgency chips.
     */
    var emergency: Int? = null //紧急程度
    /**
     * Null when no create-time filter is set; otherwise a "yyyy-MM-dd" date followed by "
     * 00:00:00", written by the date dialog callback.
     */
    var createTimeStart: String? = null
    var createTimeEnd: String? = null
    var deadlineStart: String? = null
    var deadlineEnd: String? = null
    /**
     * Looks the view up lazily on first read and caches it in the backing field, so later reads
     * skip findViewById.
     */
    var searchEditText: EditText? = null
        get() {
            if (field == null) {
                field = findViewById(R.id.common_et_search)
            }
            return field
        }
    //读取时以搜索框当前内容为准
    var keyStatus: String? = null
        get() {
            // The backing field is overwritten on every read, so a value assigned through the
            // setter is never returned.
            field = findViewById<EditText>(R.id.common_et_search).text.toString()
            return field
        }
    /**
     * Starts as the current moment and then remembers the last picked day, so the dialog opens
     * preselected on it.
     */
    private var selectDate = Date()
    private val formatString = "yyyy-MM-dd"

    init {
        // attachToRoot is true, so the inflated children belong to this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.common_task_view_search, this, true)
        findViewById<TextView>(R.id.common_tv_doing).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_complete).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_timeout).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_un_start).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_draft).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_emergency_highly).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_emergency_high).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_emergency_normal).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_set_create_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.common_img_clear_create_time).setOnClickListener(this)
        findViewById<TextView>(R.id.common_tv_set_deadline).setOnClickListener(this)
        findViewById<ImageView>(R.id.common_img_clear_deadline).setOnClickListener(this)
        // The search button gets no listener here; it stays inert until setSearchClickListener is
        // called.
        findViewById<TextView>(R.id.common_tv_reset).setOnClickListener(this)
    }

    /**
     * Replaces the reset listener set in init, but calls onClick first so all filters are cleared
     * before the host callback runs.
     */
    fun setResetClickListener(listener: ((View) -> Unit)?) {
        findViewById<TextView>(R.id.common_tv_reset).setOnClickListener {
            onClick(it)
            listener?.invoke(it)
        }
    }

    fun setSearchClickListener(listener: ((View) -> Unit)?) {
        // Passing null removes any listener from the search button instead of installing one that
        // does nothing.
        findViewById<TextView>(R.id.common_tv_search).setOnClickListener(listener?.let { View.OnClickListener { listener.invoke(it) } })
    }

    override fun onClick(v: View?) {
        // The status chips and the urgency chips form two independent groups; picking a chip in
        // one group leaves the other group and both date filters unchanged.
        when (v?.id) {
            R.id.common_tv_doing -> {//doing
                taskType = 3
                setTvTaskTypeBg(findViewById(R.id.common_tv_doing))
            }
            R.id.common_tv_complete -> {//complete
                taskType = 1
                setTvTaskTypeBg(findViewById(R.id.common_tv_complete))
            }
            R.id.common_tv_timeout -> {//timeout
                taskType = 5
                setTvTaskTypeBg(findViewById(R.id.common_tv_timeout))
            }
            R.id.common_tv_un_start -> {//un_start
                taskType = 0
                setTvTaskTypeBg(findViewById(R.id.common_tv_un_start))
            }
            R.id.common_tv_draft -> {//draft
                taskType = 4
                setTvTaskTypeBg(findViewById(R.id.common_tv_draft))
            }
            R.id.common_tv_emergency_highly -> {//emergency_highly
                emergency = 3
                setTvEmergencyBg(findViewById(R.id.common_tv_emergency_highly))
            }
            R.id.common_tv_emergency_high -> {//emergency_high
                emergency = 2
                setTvEmergencyBg(findViewById(R.id.common_tv_emergency_high))
            }
            R.id.common_tv_emergency_normal -> {//emergency_normal
                emergency = 1
                setTvEmergencyBg(findViewById(R.id.common_tv_emergency_normal))
            }
            // Clears both ends of the create-time range together with its visible label.
            R.id.common_img_clear_create_time -> {//创建时间
                findViewById<TextView>(R.id.common_tv_set_create_time).text = ""
                createTimeStart = null
                createTimeEnd = null
            }
            R.id.common_img_clear_deadline -> {//任务期限
                findViewById<TextView>(R.id.common_tv_set_deadline).text = ""
                deadlineStart = null
                deadlineEnd = null
            }
            // Clears every filter, un-highlights both chip groups by passing null, and empties the
            // search box, after which keyStatus reads as an empty string.
            R.id.common_tv_reset -> {
                emergency = null
                taskType = null
                createTimeStart = null
                createTimeEnd = null
                deadlineStart = null
                deadlineEnd = null
                setTvTaskTypeBg(null)
                setTvEmergencyBg(null)
                findViewById<TextView>(R.id.common_tv_set_create_time).text = ""
                findViewById<TextView>(R.id.common_tv_set_deadline).text = ""
                findViewById<EditText>(R.id.common_et_search).setText("")
            }
            // Both date buttons open the same dialog; the callback tells them apart by checking
            // v.id.
            R.id.common_tv_set_create_time, R.id.common_tv_set_deadline -> {//选择日期
                val calendarBegin = Calendar.getInstance()
                // Calendar months count from zero, so this sets the earliest pickable day to 1
                // February 2010, keeping the current time of day.
                calendarBegin.set(2010, 1, 1)
                val calendarEnd = Calendar.getInstance()
                // The range ends on the last day of the current year.
                calendarEnd.set(calendarEnd.get(Calendar.YEAR), 11, 31)
                // The picked day is kept in selectDate and handed back to the dialog as its
                // initial value each time it opens.
                BottomDialogUtils.showRealDateChoseView(context, "", true,
                        2, calendarBegin.time, calendarEnd.time,
                        selectDate, object : OnDateListener {
                    override fun setDate(type: Int?, dates: Array<Date>?) {
                        // A null or empty result from the dialog leaves every field unchanged.
                        if (dates?.isNotEmpty() == true) {
                            selectDate = dates[0]
                            val dateStart = DateUtils.setTimeWithFormat(dates[0].time, formatString)
                            // 24 * 60 * 60 * 1000 - 1 is 86,399,999 ms, one millisecond short of a
                            // full day after the picked instant, formatted with the same pattern.
                            val dateEnd = DateUtils.setTimeWithFormat(dates[0].time + 24 * 60 * 60 * 1000 - 1, formatString)
                            if (v.id == R.id.common_tv_set_create_time) {
                                createTimeStart = dateStart
                                createTimeEnd = dateEnd
                                // The label shows only the bare date; the time suffix is added to
                                // the stored fields after the label is set.
                                findViewById<TextView>(R.id.common_tv_set_create_time).text = createTimeStart
                                // The !! cannot fail here because the value was assigned just
                                // above from a non-null formatted string.
                                createTimeStart = createTimeStart!! + " 00:00:00"
                                createTimeEnd = createTimeEnd!! + " 00:00:00"
                            } else {
                                deadlineStart = dateStart
                                deadlineEnd = dateEnd
                                findViewById<TextView>(R.id.common_tv_set_deadline).text = deadlineStart
                                deadlineStart = deadlineStart!! + " 00:00:00"
                                deadlineEnd = deadlineEnd!! + " 00:00:00"
                            }
                        }
                    }
                })
            }
        }
    }

    //任务类型选中
    private fun setTvTaskTypeBg(view: TextView?) {
        // Resets all five status chips to the unselected look first, so exactly one or none ends
        // up highlighted.
        val colorDefault = BaseUtils.getColor(context, R.color.gray_2)
        findViewById<TextView>(R.id.common_tv_doing).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_doing).setTextColor(colorDefault)
        findViewById<TextView>(R.id.common_tv_complete).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_complete).setTextColor(colorDefault)
        findViewById<TextView>(R.id.common_tv_timeout).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_timeout).setTextColor(colorDefault)
        findViewById<TextView>(R.id.common_tv_un_start).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_un_start).setTextColor(colorDefault)
        findViewById<TextView>(R.id.common_tv_draft).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_draft).setTextColor(colorDefault)
        // A null view leaves the whole group unselected; reset relies on this.
        view?.setBackgroundResource(R.drawable.common_type_selected)
        view?.setTextColor(BaseUtils.getColor(context, R.color.blue_low))
    }

    //紧急程度选中
    private fun setTvEmergencyBg(view: TextView?) {
        // Works the same way as setTvTaskTypeBg, applied to the three urgency chips.
        val colorDefault = BaseUtils.getColor(context, R.color.gray_2)
        findViewById<TextView>(R.id.common_tv_emergency_highly).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_emergency_highly).setTextColor(colorDefault)
        findViewById<TextView>(R.id.common_tv_emergency_high).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_emergency_high).setTextColor(colorDefault)
        findViewById<TextView>(R.id.common_tv_emergency_normal).setBackgroundResource(R.drawable.common_type_un_selected)
        findViewById<TextView>(R.id.common_tv_emergency_normal).setTextColor(colorDefault)
        view?.setBackgroundResource(R.drawable.common_type_selected)
        view?.setTextColor(BaseUtils.getColor(context, R.color.blue_low))
    }
}
