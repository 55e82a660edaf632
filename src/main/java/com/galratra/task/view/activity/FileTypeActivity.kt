/*
 * Lists file types for selection and marks the one whose id was passed in. The base activity
 * drives the flow: initData reads the preselected id, and initView builds the adapter over
 * mFileTypeList and calls getData. getData asks FileTypePresenter for the list, scoped by project
 * or by company depending on MenuEnum.currentEnum. The presenter answers through setFileTypeList
 * on success or onError on failure.
 */
package com.galratra.task.view.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.galratra.task.R
import com.galratra.task.adapter.FileTypeAdapter
import com.galratra.task.contract.FileTypeContract
import com.galratra.task.presenter.FileTypePresenter
import kotlin.jvm.JvmField
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.netservice.http.entity.ApiException
import qsos.library.netservice.http.entity.ServerException
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.MenuEnum

/**
 * 描述: 这是文件类型选择界面
 */

@Route(path = "/task/file_type_activity", group = "task")
class FileTypeActivity : BaseModuleActivity<FileTypePresenter>(), FileTypeContract.View {

    private var mFileTypeAdapter: FileTypeAdapter? = null
    /**
     * The adapter holds this same list instance, so the list is refilled in place rather than
     * replaced.
     */
    private val mFileTypeList = ArrayList<FileTypeEntity>()

    @JvmField
    @Autowired(name = "file_type_id")
    var fileTypeId: String? = null

    override fun getLayoutId(): Int? = R.layout.task_activity_file_type

    override fun onCreatePresenter(): FileTypePresenter? = FileTypePresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // Overwrites any value ARouter injected with the intent's extra, which is null when
            // the key is absent.
            fileTypeId = intent.extras!!.getString("file_type_id")
        }
    }

    override fun initView() {
        findViewById<CommonToolbar>(R.id.task_common_toolbar).setNavigationOnClickListener { finishThis() }
        mFileTypeAdapter = FileTypeAdapter(mFileTypeList)
        findViewById<RecyclerView>(R.id.task_rv_file_type).adapter = mFileTypeAdapter
        findViewById<RecyclerView>(R.id.task_rv_file_type).layoutManager = LinearLayoutManager(this)
        getData()
    }

    override fun getData() {
        when (MenuEnum.currentEnum) {
            // Task menus filter by the current project id and company menus by the user's company
            // id; any other menu value requests nothing, so the list stays empty.
            MenuEnum.TASK, MenuEnum.CHILD_TASK -> mPresenter?.getFileTypeList(ProjectEntity.entity.id, null)
            MenuEnum.TASK_COMPANY, MenuEnum.CHILD_TASK_COMPANY -> mPresenter?.getFileTypeList(null, UserEntity.entity.companyId)
        }
    }

    override fun getReload(): Boolean = false

    override fun setFileTypeList(fileTypeList: ArrayList<FileTypeEntity>) {
        mFileTypeList.clear()
        mFileTypeList.addAll(fileTypeList)
        if (!fileTypeId.isNullOrBlank()) {
            // Mark the entry matching the preselected file type as checked
            mFileTypeList.filter {
                // filter is used only for its side effect: every entry's checked becomes whether
                // its id equals fileTypeId, and the filtered result is discarded. When fileTypeId
                // is blank, the checked flags stay as received.
                it.checked = it.id == fileTypeId
                it.checked!!
            }
        }
        mFileTypeAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows the most specific text available: the API exception's display message, the server
     * exception's msg, or the throwable's own message.
     */
    override fun onError(it: Throwable) {
        it.printStackTrace()
        when (it) {
            is ApiException -> showToast(it.displayMessage)
            is ServerException -> showToast(it.msg)
            else -> showToast(it.message)
        }
    }
}
