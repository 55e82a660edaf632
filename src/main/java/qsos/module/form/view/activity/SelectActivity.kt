/*
 * Shows a checkable list of Value rows loaded through SelectPresenter and, on confirm, returns
 * result code 100 while the picked items stay in the class-level lists Value.selectValueList or
 * CheckPlanItem.planList. initData reads the intent extras, and initView then builds the adapter
 * and starts an auto refresh. The refresh listener calls getData, which picks a presenter call
 * from limitType and dataType. The presenter answers through setData, setCheckData,
 * setProgressPlanData, onNoData or onError. When editable is false, nothing is fetched and the
 * rows come straight from CheckPlanItem.planList.
 */
package qsos.module.form.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlinx.android.synthetic.main.form_activity_select.*

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.ProjectEntity
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.adapter.SelectAdapter
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.RefreshLayoutUtils
import qsos.module.form.R
import qsos.module.form.contract.SelectContract
import qsos.module.form.presenter.SelectPresenter

/**
 * Describe: 选择节点
 */
@Route(group = "form", path = "/form/select_activity")
class SelectActivity : BaseModuleActivity<SelectPresenter>(), SelectContract.View {

    /**
     * Built in initView and null before it, so every use goes through a safe call.
     */
    private var mSelectAdapter: SelectAdapter? = null
    /**
     * The adapter holds this same list, so results are cleared and refilled in place and never
     * reassigned.
     */
    private val mSelectList: ArrayList<Value> = ArrayList()

    @JvmField @Autowired(name = "key")
    var itemKey: String? = ""

    @JvmField @Autowired(name = "limit_type")
    var limitType: String? = null

    /**
     * The defaults 1 and 99 are also the getInt fallbacks in initData, so a missing extra keeps
     * the same limits.
     */
    @JvmField @Autowired(name = "limit_min")
    var limitMin: Int? = 1

    @JvmField @Autowired(name = "limit_max")
    var limitMax: Int? = 99

    @JvmField @Autowired(name = "data_type")
    var dataType: String? = null

    /**
     * When false, the confirm button is hidden, refreshes only stop the animation, and the rows
     * come from CheckPlanItem.planList.
     */
    @JvmField @Autowired(name = "editable")
    var editable: Boolean = true

    private var menuEnum: MenuEnum? = null

    override fun getLayoutId(): Int? {
        return R.layout.form_activity_select
    }

    override fun onCreatePresenter(): SelectPresenter? {
        return SelectPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The extras overwrite the injected values, and without extras the field defaults stay.
        intent.extras?.let {
            itemKey = it.getString("key")
            limitType = it.getString("limit_type")
            limitMin = it.getInt("limit_min", 1)
            limitMax = it.getInt("limit_max", 99)
            dataType = it.getString("data_type")
            editable = it.getBoolean("editable",true)
        }
    }

    override fun initView() {

        // Set once here; getData uses it to choose between the company id and the project id.
        menuEnum = if (MenuEnum.getCurrentMenuTag() !=null){
            MenuEnum.getEnumByTag(MenuEnum.getCurrentMenuTag())
        }else{
            MenuEnum.getCurrentEnum()
        }

        form_common_toolbar.setCenterText(itemKey)
        form_common_toolbar.setNavigationOnClickListener { finishThis() }
        form_common_toolbar.setRightVisibility(if (editable) View.VISIBLE else View.INVISIBLE)
        form_common_toolbar.setRightOnClickListener {

            // Runs before the class-level lists are read below, so whatever it stores is counted
            // in the result.
            mSelectAdapter?.saveSelectItem()

            // With a data type, CheckPlanItem.planList is rebuilt from the shared selection and
            // the shared list is emptied. Without one, the shared selection is the result.
            if (!dataType.isNullOrEmpty()) {
                CheckPlanItem.planList.clear()
                for (entity in Value.selectValueList) {
                    val value = entity as Value
                    val item = CheckPlanItem()
                    item.name = value.ck_name
                    item.id = value.ck_id
                    CheckPlanItem.planList.add(item)
                }
                Value.selectValueList.clear()
            }

            // Checks the list that holds the result for this mode: selectValueList without a data
            // type, planList with one. When it is empty, the toast shows and the screen stays
            // open.
            if ((if (dataType.isNullOrEmpty()) Value.selectValueList else CheckPlanItem.planList).isEmpty()) {
                showToast("请选择一项数据")
            } else {
                // No Intent data is attached, so the caller reads the class-level lists.
                setResult(100)
                finishThis()
            }
        }


        mSelectAdapter = SelectAdapter(mSelectList)
        mSelectAdapter?.setMinSize(limitMin)
        mSelectAdapter?.setMaxSize(limitMax)
        mSelectAdapter?.setLimitType(limitType)
        form_rv_selectable.adapter = mSelectAdapter
        form_rv_selectable.layoutManager = LinearLayoutManager(this)

        // When not editable, this only ends the animation, so the rows built from planList are not
        // replaced.
        form_smart_refresh_layout.setOnRefreshListener {
            if (editable){
                getData()
            }else{
                RefreshLayoutUtils.finishLoadOrRefresh(form_smart_refresh_layout)
            }
        }

        // There is no paging, so load-more ends at once.
        form_smart_refresh_layout.setOnLoadMoreListener { RefreshLayoutUtils.finishLoadOrRefresh(form_smart_refresh_layout) }
        if (editable){
            form_smart_refresh_layout.autoRefresh()
        }else{
            // Every row here comes from planList itself, so each row ends up checked.
            setCheckData(CheckPlanItem.planList)

        }

        layout_no_data.findViewById<ImageView>(R.id.common_img_no_info).setImageResource(R.drawable.common_no_data)
        layout_no_data.findViewById<TextView>(R.id.common_no_info_remark).text = getString(R.string.common_refresh_hint)
        layout_no_data.findViewById<TextView>(R.id.common_tv_no_refresh).visibility = View.VISIBLE
        layout_no_data.findViewById<TextView>(R.id.common_tv_no_refresh).setOnClickListener { form_smart_refresh_layout.autoRefresh() }
    }

    override fun getData() {
        // When limitType and dataType are both empty, no request is made.
        if (limitType.isNullOrEmpty()) {
            if (dataType.isNullOrEmpty())
                return

            // Two dataType values have their own calls, and any other value is passed on to
            // getCheckList.
            when (dataType) {
                "delay_progress" -> mPresenter?.getDelayProgressCheckList()
                "progress_plan" -> mPresenter?.getCorrectionProgressPlanList()
                else -> dataType?.let { mPresenter?.getCheckList(it) }
            }
        } else {
            // limitType is non-empty on this branch, so the !! holds. MEETING_COMPANY scopes by
            // the user's company id, and every other menu scopes by the current project id.
            if (menuEnum == MenuEnum.MEETING_COMPANY){
                mPresenter?.getSelectData(UserEntity.entity.companyId,limitType!!)
            }else{
                mPresenter?.getSelectData(ProjectEntity.entity.id,limitType!!)
            }
        }
    }

    override fun setData(selectList: ArrayList<Value>) {
        RefreshLayoutUtils.finishLoadOrRefresh(form_smart_refresh_layout)
        // On empty input the old rows stay in place, and only the placeholder and toast appear.
        if (selectList.isNullOrEmpty()) {
            showToast("没有数据")
            onNoData()
            return
        }
        //处理已经选择过的人员
        selectList.forEach { value ->
            val exist = Value.selectValueList.any { (it as Value).ck_id == value.ck_id }

            // A row is checked when its ck_id matches any selected entry. With selected ids 2 and
            // 4 and rows 1, 2 and 3, only row 2 is checked, and the others keep their incoming
            // ck_check.
            if (exist)
                value.ck_check = true
        }

        mSelectList.clear()
        mSelectList.addAll(selectList)
        mSelectAdapter?.notifyDataSetChanged()
    }

    override fun setCheckData(checkList: ArrayList<CheckPlanItem>) {
        if (checkList.isNullOrEmpty()) {
            onNoData()
            return
        }
        layout_no_data.visibility = View.INVISIBLE
        RefreshLayoutUtils.finishLoadOrRefresh(form_smart_refresh_layout)
        // Replaces the rows of mSelectList, then checks each row whose id is in
        // CheckPlanItem.planList. With planList holding ids 3 and 7 and rows 3, 5, 7, rows 3 and 7
        // are checked.
        mSelectList.clear()
        checkList.forEach { item ->
            mSelectList.add(Value().also {
                it.ck_name = item.name
                it.ck_id = item.id
                it.ck_check = false
            })
        }
        mSelectList.forEach { value ->
            CheckPlanItem.planList.forEach { check ->
                if (check.id == value.ck_id) {
                    value.ck_check = true
                }
            }
        }
        mSelectAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds the rows the same way setCheckData does, with each ck_check reset to false and then
     * set again from CheckPlanItem.planList.
     */
    override fun setProgressPlanData(checkList: ArrayList<CheckPlanItem>) {
        if (checkList.isNullOrEmpty()) {
            onNoData()
            return
        }
        layout_no_data.visibility = View.INVISIBLE
        RefreshLayoutUtils.finishLoadOrRefresh(form_smart_refresh_layout)
        mSelectList.clear()
        checkList.forEach { item ->
            mSelectList.add(Value().also {
                it.ck_name = item.name
                it.ck_id = item.id
                it.ck_check = false
            })
        }
        mSelectList.forEach { value ->
            CheckPlanItem.planList.forEach { check ->
                if (check.id == value.ck_id)
                    value.ck_check = true
            }
        }
        mSelectAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows the placeholder without clearing the current rows.
     */
    override fun onNoData() {
        layout_no_data.visibility = View.VISIBLE
        RefreshLayoutUtils.finishLoadOrRefresh(form_smart_refresh_layout)
    }

    /**
     * The error only stops the refresh animation, and no message is shown.
     */
    override fun onError(err: Throwable) {
        RefreshLayoutUtils.finishLoadOrRefresh(form_smart_refresh_layout)
    }

    override fun getReload(): Boolean {
        return false
    }
}
