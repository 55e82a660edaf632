/*
 * Hosts one form screen whose launch extras pick between two modes: a new-form mode driven by the
 * current MenuEnum and formType, and a process mode titled by nodeName. initView sets up the
 * toolbar and starts a pull-to-refresh whose listener calls getData. getData asks FormPresenter
 * for a form, and setData and onErrorLoadForm are the View callbacks for that result. setData
 * picks a fragment for the returned ProcessEntity, hands it the entity and places it in fra_form
 * under the tag "form". initView and getData test the same instanceId/checkProcessId condition, so
 * the title and the request always follow the same mode.
 */
package qsos.module.form.view.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalnebex.rximagepicker.core.RxImagePicker
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList

import kotlin.jvm.JvmField

import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.form.CheckPeopleEntity
import qsos.library.base.entity.form.CheckPlanItem
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.AnimatorUtils
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.RefreshLayoutUtils
import qsos.module.form.R
import qsos.module.form.contract.FormContract
import qsos.module.form.presenter.FormPresenter
import qsos.module.form.view.fragment.FormAlterationFragment
import qsos.module.form.view.fragment.FormCorrectFragment
import qsos.module.form.view.fragment.FormFragment
import qsos.module.form.view.fragment.FormHandleCoordinateFragment
import qsos.module.form.view.fragment.FormJLCheckResultFragment
import qsos.module.form.view.fragment.FormJSCheckResultFragment
import qsos.module.form.view.fragment.FormPayoutDetailFragment
import qsos.module.form.view.fragment.FormPunishDetailFragment
import qsos.module.form.view.fragment.FormRecordCoordinateFragment
import qsos.module.form.view.fragment.FormRectificationFragment
import qsos.module.form.view.fragment.UnSupportFragment

@Route(group = "form", path = "/form/form_activity")
class FormActivity : BaseModuleActivity<FormPresenter>(), FormContract.View, View.OnClickListener {

    @Autowired(name = "form_type")
    @JvmField
    var formType = ""

    @Autowired(name = "instance_id")
    @JvmField
    var instanceId: String? = null

    @Autowired(name = "check_process_id")
    @JvmField
    var checkProcessId: String? = null

    @Autowired(name = "editable")
    @JvmField
    var formEditable = true

    @Autowired(name = "node_name")
    @JvmField
    var nodeName: String? = null

    /**
     * The fragment that setData last placed in fra_form. onActivityResult forwards results to it.
     */
    private var frg: Fragment? = null
    private var rxImagePicker: WxImagePicker? = null
    /**
     * Guards onClick so a second tap cannot start the project-name animation while one is still
     * running. It is cleared when that animation ends or is cancelled.
     */
    private var isAnimatorStart = false
    private var reload = false

    override fun getLayoutId(): Int = R.layout.form_activity_main

    override fun getReload(): Boolean {
        return reload
    }

    override fun onCreatePresenter(): FormPresenter? {
        return FormPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Reads the same keys straight from the extras, with "" and true as defaults. The fields
        // are therefore set here whether or not the injector ran, and any injected values are
        // overwritten.
        val extras = this.intent.extras
        if (extras != null) {
            formType = extras.getString("form_type", "")
            instanceId = extras.getString("instance_id")
            formEditable = extras.getBoolean("editable", true)
            checkProcessId = extras.getString("check_process_id")
            nodeName = extras.getString("node_name")
        }
        rxImagePicker = RxImagePicker.create(WxImagePicker::class.java)
    }

    override fun initView() {
        // The test reduces to "instanceId is empty, or checkProcessId is set". For example,
        // instanceId "a" with checkProcessId null takes the else branch and shows nodeName as the
        // title; instanceId "a" with checkProcessId "p" stays here. getData repeats the same test,
        // so the two must change together.
        if (instanceId.isNullOrEmpty() || (!instanceId.isNullOrEmpty() && !checkProcessId.isNullOrEmpty())) {
            findViewById<CommonToolbar>(R.id.form_common_toolbar)?.apply {
                // The title comes from the current menu first and then from formType. A menu not
                // listed, or a null one, gives an empty title.
                setCenterText(when (MenuEnum.getCurrentEnum()) {
                    MenuEnum.CHECK -> {
                        if (formType == "record_check") "记录检查" else "安排检查"
                    }
                    MenuEnum.MEETING, MenuEnum.MEETING_COMPANY -> {
                        if (formType == "record_meeting") "记录会议" else "安排会议"
                    }
                    MenuEnum.COORDINATE -> {
                        when (formType) {
                            "arrange_coordinate" -> "安排协调"
                            "record_coordinate" -> "记录协调"
                            else -> "请求协调"
                        }
                    }
                    MenuEnum.CORRECTION -> {
                        "发起纠偏"
                    }
                    MenuEnum.RECTIFICATION -> {
                        when (formType) {
                            "rectification_lj_jl" -> "立即整改(监理)"
                            "rectification_lj_sg" -> "立即整改(施工)"
                            "rectification_xq_jl" -> "限期整改(监理)"
                            "rectification_xq_sg" -> "限期整改(施工)"
                            "rectification_back" -> "限期整改"
                            else -> "立即整改"
                        }
                    }
                    MenuEnum.PUNISH -> {
                        "发起处罚"
                    }
                    MenuEnum.ALTERATION -> {
                        "发起变更"
                    }
                    else -> ""
                })
            }
        } else {
            // This node name also gets a larger title and a hidden right-hand action; the title
            // itself is set just below, as for every other node.
            if (nodeName == "变更详情") {
                findViewById<CommonToolbar>(R.id.form_common_toolbar).apply {
                    setCenterTextSize(18)
                    setRightText("")
                    setRightVisibility(View.INVISIBLE)
                }
            }
            findViewById<CommonToolbar>(R.id.form_common_toolbar)?.apply {
                setCenterText(nodeName)
            }
        }

        //项目
        if (ProjectEntity.getTaskProjectName().isNullOrEmpty()) {
            // With no task project name, the center image is removed and no click listener is set.
            // With a name, tapping the title runs onClick, which animates that name into view.
            findViewById<CommonToolbar>(R.id.form_common_toolbar).setCenterImg(null as Drawable?)
        } else {
            findViewById<CommonToolbar>(R.id.form_common_toolbar).setOnCenterClickListener {
                onClick(it)
            }
        }
        // A read-only form hides the right-hand action and uses the larger title size, matching
        // the toolbar setup that setData applies when no fragment fits.
        if (!formEditable) {
            findViewById<CommonToolbar>(R.id.form_common_toolbar).setRightVisibility(View.INVISIBLE)
            findViewById<CommonToolbar>(R.id.form_common_toolbar).setCenterTextSize(18)
        }

        //返回键
        findViewById<CommonToolbar>(R.id.form_common_toolbar).setNavigationOnClickListener {
            finishThis()
        }

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.form_smart_refresh_layout).apply {
            setOnRefreshListener {
                getData()
            }
            // autoRefresh fires the refresh listener, so the first getData call happens here
            // rather than in initData.
            autoRefresh()
        }
    }

    override fun getData() {
        // This is the same mode test as in initView. In the else branch instanceId is non-empty,
        // which is why the instanceId!! on the process request cannot fail.
        if (instanceId.isNullOrEmpty() || (!instanceId.isNullOrEmpty() && !checkProcessId.isNullOrEmpty())) {
            when (MenuEnum.getCurrentEnum()) {
                MenuEnum.CHECK -> {
                    // Construction and supervision companies both get the check-record list for
                    // formType. Every other company type falls back to the generic list for the
                    // current menu.
                    if (UserEntity.getEntity().companyType == "construction") {
                        mPresenter?.getCheckRecordFormList(formType)
                    } else if (UserEntity.getEntity().companyType == "supervision") {
                        mPresenter?.getCheckRecordFormList(formType)
                    } else {
                        // The when has already matched a non-null enum here, so the !! on the
                        // repeated getCurrentEnum call holds as long as the menu does not change
                        // between the two reads.
                        mPresenter?.getFormList(MenuEnum.getCurrentEnum()!!)
                    }
                }
                MenuEnum.MEETING -> {
                    if (UserEntity.getEntity().companyType == "construction") {
                        mPresenter?.getMeetingFormList(formType)
                    } else {
                        mPresenter?.getFormList(MenuEnum.getCurrentEnum()!!)
                    }
                }

                MenuEnum.MEETING_COMPANY -> {
                    if (UserEntity.getEntity().companyType == "construction") {
                        // Only formType "add_meeting" maps to "102"; every other formType,
                        // including an empty one, maps to "103".
                        val changeCommandType = if (formType == "add_meeting") "102" else "103"
                        mPresenter?.getCompanyMeetingFormList(changeCommandType)
                    } else {
                        mPresenter?.getFormList(MenuEnum.getCurrentEnum()!!)
                    }
                }
                MenuEnum.COORDINATE -> {
                    if (UserEntity.getEntity().companyType == "construction") {
                        mPresenter?.getCoordinateFormList(formType)
                    } else{
                        mPresenter?.getFormList(MenuEnum.getCurrentEnum()!!)
                    }
                }
                MenuEnum.CORRECTION -> {
                    mPresenter?.getFormList(MenuEnum.getCurrentEnum()!!)
                }
                MenuEnum.RECTIFICATION -> {
                    mPresenter?.getRectificationFormList(formType)
                }
                MenuEnum.PUNISH, MenuEnum.PAYOUT, MenuEnum.ALTERATION, MenuEnum.MEASURE -> {
                    mPresenter?.getFormList(MenuEnum.getCurrentEnum()!!)
                }
                // Opened from a task (instance_id is the task, check_process_id its process): the task's form.
                MenuEnum.TASK -> {
                    mPresenter?.getDynamicForm(instanceId!!)
                }
                else -> {
                    // No request is made for an unlisted menu, so the refresh indicator has to be
                    // stopped here or it would keep spinning.
                    onLoadComplete()
                }
            }
        } else {
            mPresenter?.getProcessForm(instanceId!!)
        }
    }

    override fun setData(data: ProcessEntity) {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        // "table" forms are shown in the generic FormFragment. The one exception is an editable
        // form titled "变更-变更详情", which leaves frg as it was.
        if (data.formType == "table") {
            if ("变更-变更详情" == data.table?.title && formEditable) {
            } else {
                // Each fragment is built through its ARouter path with this activity's extras,
                // then gets the ProcessEntity directly, because the entity is not part of those
                // extras.
                frg = ARouter.getInstance().build("/form/form_fragment")
                    .with(this.intent.extras)
                    .navigation() as FormFragment
                (frg as FormFragment).mProcessEntity = data
            }
        } else if (data.formType == "form") {
            when(data.formValue){
                "CorrectErrorInitiateForm" -> {
                    frg = ARouter.getInstance().build("/form/correction_fragment")
                        .with(this.intent.extras)
                        .navigation() as FormCorrectFragment
                    (frg as FormCorrectFragment).mProcessEntity = data
                }
                "RectificationInitiateXQForm" -> {
                    // The rectification, punish, payout and alteration fragments are chosen only
                    // when the form is read-only. An editable launch of these form values picks no
                    // fragment here.
                    if (!formEditable) {
                        frg = ARouter.getInstance().build("/form/rectification_fragment")
                            .with(this.intent.extras)
                            .navigation() as FormRectificationFragment
                        (frg as FormRectificationFragment).mProcessEntity = data
                    }
                }
                "PunishCreateForm" -> {
                    if (!formEditable) {
                        frg = ARouter.getInstance().build("/form/punish_fragment")
                            .with(this.intent.extras)
                            .navigation() as FormPunishDetailFragment
                        (frg as FormPunishDetailFragment).mProcessEntity = data
                    }
                }
                "RequestPayoutForm" -> {
                    if (!formEditable) {
                        frg = ARouter.getInstance().build("/form/payout_fragment")
                            .with(this.intent.extras)
                            .navigation() as FormPayoutDetailFragment
                        (frg as FormPayoutDetailFragment).mProcessEntity = data
                    }
                }
                "CoordinateHandleForm" -> {
                    frg = ARouter.getInstance().build("/form/handle_coordinate_form_fragment")
                        .with(this.intent.extras)
                        .navigation() as FormHandleCoordinateFragment
                    (frg as FormHandleCoordinateFragment).mProcessEntity = data
                }
                "CoordinateRecordForm" -> {
                    frg = ARouter.getInstance().build("/form/record_coordinate_form_fragment")
                        .with(this.intent.extras)
                        .navigation() as FormRecordCoordinateFragment
                    (frg as FormRecordCoordinateFragment).mProcessEntity = data
                }
                "JLCheckResultForm" -> {
                    frg = ARouter.getInstance().build("/form/jl_check_result_form_fragment")
                        .with(this.intent.extras)
                        .navigation() as FormJLCheckResultFragment
                    (frg as FormJLCheckResultFragment).mProcessEntity = data
                }
                "JSCheckResultForm" -> {
                    frg = ARouter.getInstance().build("/form/js_check_result_form_fragment")
                        .with(this.intent.extras)
                        .navigation() as FormJSCheckResultFragment
                    (frg as FormJSCheckResultFragment).mProcessEntity = data
                }
                "AlterationCreateForm" -> {
                    if (!formEditable) {
                        frg = ARouter.getInstance().build("/form/alteration_fragment")
                            .with(this.intent.extras)
                            .navigation() as FormAlterationFragment
                        (frg as FormAlterationFragment).mProcessEntity = data
                    }
                }
            }
        }
        // If no branch produced a fragment, the toolbar loses its right-hand action and an
        // UnSupportFragment is shown, carrying only the editable flag.
        if (frg == null) {
            findViewById<CommonToolbar>(R.id.form_common_toolbar).setCenterTextSize(18)
            findViewById<CommonToolbar>(R.id.form_common_toolbar).setRightText("")
            findViewById<CommonToolbar>(R.id.form_common_toolbar).setRightVisibility(View.INVISIBLE)
            frg = ARouter.getInstance().build("/form/un_support_fragment")
                .withBoolean("editable", formEditable)
                .navigation() as UnSupportFragment

        }
        // The "form" tag lets onActivityResult find the fragment through the FragmentManager when
        // frg is null. commit() is asynchronous, so the replacement is applied after this method
        // returns.
        ft.replace(R.id.fra_form, frg!!, "form")
        ft.commit()
        onLoadComplete()
    }

    override fun uploadAttachmentList() {

    }

    override fun checkForm(): Boolean {
        return false
    }

    override fun postData() {
    }

    override fun startPostForm(fileList: ArrayList<FileEntity>?) {
    }

    override fun commitFormSuccess(value: kotlin.String) {

    }

    /**
     * A failed load stops the refresh indicator and then closes the screen, so the user is not
     * left looking at an empty form.
     */
    override fun onErrorLoadForm(err: Throwable) {
        onLoadComplete()
        finishThis()
    }

    override fun onErrorCommitForm(err: Throwable) {

    }

    private fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(findViewById(R.id.form_smart_refresh_layout))
    }

    override fun onClick(v: View?) {
        // The animation starts only when none is running and a task project name exists, so
        // repeated title taps cannot stack animations.
        if (!isAnimatorStart && !ProjectEntity.getTaskProjectName().isNullOrEmpty()) {
            isAnimatorStart = true
            // The toolbar id is passed along with the project-name view; the animation callbacks
            // below reset isAnimatorStart to false, which makes the next tap work again.
            AnimatorUtils.showAnimator(
                findViewById(R.id.form_tv_project_name),
                ProjectEntity.getTaskProjectName(),
                mContext!!,
                R.id.form_common_toolbar,
                object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        isAnimatorStart = false
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
        }
    }

    override fun getTotalCheckFailed(it: Throwable) {
    }

    override fun setTotalCheck(planList: List<CheckPlanItem>, type: kotlin.String) {
    }

    override fun setCheckPeople(peopleList: ArrayList<CheckPeopleEntity>) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (frg ?: supportFragmentManager.findFragmentByTag("form"))?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun taskEndFailed(it: Throwable) {
    }

    override fun taskEndSuccess(result: kotlin.String) {
    }
}
