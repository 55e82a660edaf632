/*
 * Lets the user build a list of file attachments from the gallery or the camera, optionally
 * tagging each with a file type, and hands the list back through the shared FileEntity.entityList.
 * initView copies that shared list into mFileList, which the adapter shows and edits in place.
 * Only the save button writes mFileList back. The back button leaves the shared list's membership
 * as it was, but both lists hold the same FileEntity objects, so type edits show up either way.
 * Gallery picks arrive through itemSelected and end with selectFinish. Camera shots go through
 * onActivityResult to LQRPhotoSelectUtils, then onFinish, and are either compressed straight in or
 * cropped and added in imgCropResult.
 */
package com.galratra.task.view.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalnebex.rximagepicker.core.RxImagePicker
import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker_extension.MimeType
import com.dalnebex.rximagepicker_extension_wechat.WechatConfigrationBuilder
import com.galratra.task.R
import com.galratra.task.adapter.InventoryAdapter1
import com.galratra.task.contract.AttachmentContract
import com.galratra.task.presenter.AttachmentPresenter

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.UUID

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.task_activity_attachment.*

import qsos.component.crop.Crop
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.LQRPhotoSelectUtils
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.utils.MenuEnum

import timber.log.Timber

@Route(group = "task", path = "/task/attachment_activity")
class AttachmentActivity : BaseModuleActivity<AttachmentPresenter>(), AttachmentContract.View, View.OnClickListener, LQRPhotoSelectUtils.PhotoSelectListener {

    /**
     * 是否添加文件类型
     */
    @Autowired(name = "with_file_type")
    @JvmField
    var withFileType: Boolean? = false

    /**
     * Adapter over mFileList itself, so each change to the list needs a notify call before it
     * appears on screen.
     */
    private var mAdapter: InventoryAdapter1? = null

    /**
     * Working copy of the attachments: filled from FileEntity.entityList in initView and replaced
     * wholesale by setData.
     */
    private var mFileList: ArrayList<FileEntity> = ArrayList()

    /**
     * Created in initView and passed to the presenter each time the gallery is opened.
     */
    private var rxImagePicker: WxImagePicker? = null

    /**
     * Camera helper with this activity as its listener, so its photo comes back through onFinish.
     */
    private var mLqrPhotoSelectUtils: LQRPhotoSelectUtils? = null

    override fun getLayoutId(): Int? {
        return R.layout.task_activity_attachment
    }

    override fun onCreatePresenter(): AttachmentPresenter? {
        return AttachmentPresenter(this)
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        val bundle: Bundle? = intent.extras
        // Overrides the value ARouter injected; if extras exist but lack the key, getBoolean
        // yields false.
        if (bundle != null) {
            withFileType = bundle.getBoolean("with_file_type")
        }
    }

    override fun initView() {
        task_toolbar.setNavigationOnClickListener {
            // Back returns result 100 without copying mFileList into the shared list.
            setResult(100)
            finishThis()
        }
        task_toolbar.setRightOnClickListener {
            // Save replaces the shared list's contents with the working copy, so the edited list
            // travels through FileEntity.entityList rather than the result intent.
            val mWorkEntity = FileEntity.entityList
            mWorkEntity.clear()
            mWorkEntity.addAll(mFileList)
            setResult(100)
            finishThis()
        }

        rxImagePicker = RxImagePicker.create(WxImagePicker::class.java)
        mLqrPhotoSelectUtils = LQRPhotoSelectUtils(this, this, false)

        task_toolbar.setCenterText(getString(R.string.add_attachment))
        task_toolbar.setCenterTextSize(16)
        task_toolbar.setCenterTextColor(BaseUtils.getColor(mContext!!, R.color.black_light))
        task_toolbar.setRightVisibility(View.VISIBLE)
        task_toolbar.setRightText(getString(R.string.common_save))
        task_toolbar.setRightTextSize(18)
        task_toolbar.setRightTextColor(BaseUtils.getColor(mContext!!, R.color.blue_low))

        // addAll copies references, so removals here leave the shared list alone until save, while
        // the FileEntity objects themselves stay shared.
        mFileList.clear()
        mFileList.addAll(FileEntity.entityList)
        mAdapter = InventoryAdapter1(this, mFileList)
        mAdapter?.setWithType(withFileType)
        // Removes by adapter position and redraws the whole list.
        mAdapter?.setOnDeleteClickListener { _, position ->
            mFileList.removeAt(position)
            mAdapter?.notifyDataSetChanged()
        }
        mAdapter?.setOnItemClickListener { view, position ->
            if (view.id == R.id.task_tv_attachment_type) {
                // The type picker opens only when a token is set; itemPosition remembers the row
                // so the result can update it, and 200 is the request code.
                if (BaseApplication.getAppContext()?.token != null) {
                    itemPosition = position
                    ARouter.getInstance().build("/task/file_type_activity")
                            .withString("file_type_id", mFileList[position].fileTypeId)
                            .navigation(mContext as AppCompatActivity, 200)
                }
            } else {
                // Any other tap on a row opens the image viewer with that row's uri.
                ARouter.getInstance()
                        .build("/work/image_activity")
                        .withString("img_uri", mFileList[position].uri.toString())
                        .withInt("position", -2)
                        .navigation()
            }
        }
        task_rv_attachment.adapter = mAdapter
        task_rv_attachment.layoutManager = LinearLayoutManager(this)

        setAddTvText()
        setOnClickListener()
        getData()
    }

    override fun getData() {
        // Loads the default file type only when typing is enabled.
        if (withFileType!!)
            mPresenter?.getDefaultFileType(MenuEnum.getCurrentEnum())
    }

    /**
     * Replaces the whole working list, so attachments added before this call are dropped.
     */
    override fun setData(attachList: ArrayList<FileEntity>) {
        mFileList.clear()
        this.mFileList.addAll(attachList)
        mAdapter?.notifyDataSetChanged()
    }

    private fun setOnClickListener() {
        task_bg_view_right.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.task_bg_view_right -> {
                // Index 0 opens the gallery and index 1 takes a photo.
                val array = arrayListOf("选择文件", "拍照")
                MaterialDialog.Builder(mContext!!)
                        .items(array as Collection<Any?>)
                        .itemsCallback { dialog, itemView, position, text ->
                            permission!!.request(Manifest.permission.CAMERA
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(t: Boolean) {
                                            if (t) {
                                                if (position == 0) {
                                                    // Image-only picker allowing up to 100 selections in
                                                    // a four-column grid.
                                                    val linkedHashSet = WechatConfigrationBuilder(MimeType.ofImage(), false)
                                                            .maxSelectable(100)
                                                            .countable(true)
                                                            .spanCount(4)
                                                            .countable(false)
                                                            .build()
                                                    mPresenter?.openGallery(rxImagePicker, linkedHashSet)
                                                } else {
                                                    // A camera failure is reported with a toast instead
                                                    // of propagating.
                                                    try {
                                                        mLqrPhotoSelectUtils?.takePhoto()
                                                    } catch (e: Throwable) {
                                                        e.printStackTrace()
                                                        showToast("打开相机失败")
                                                    }
                                                }
                                            }
                                        }
                                    })
                        }
                        .negativeText(R.string.cancel).negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                        .onNegative { _, _ -> }.show()
            }
        }
    }

    /**
     * Row whose type is being chosen; -1 until the first type tap and not reset afterwards.
     */
    private var itemPosition = -1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matches on the result code: 200 with a row set copies the returned type id and name into
        // that row (the name also into fileType), then returns early, skipping the camera hand-off
        // and super.
        when (resultCode) {
            // 文件类型选择页返回
            200 -> {
                if (itemPosition >= 0) {
                    mFileList[itemPosition].run {
                        this.fileTypeId = data?.getStringExtra("file_type_id")
                        this.fileTypeName = data?.getStringExtra("file_type_name")
                        this.fileType = this.fileTypeName
                    }
                    mAdapter?.notifyDataSetChanged()
                    return
                }
            }
        }
        // Request 10001 is handed to LQRPhotoSelectUtils so it can deliver the photo to this
        // listener.
        if (requestCode == 10001) mLqrPhotoSelectUtils?.attachToActivityForResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Called once per picked item. A uri already in the list is skipped silently, and an item
     * whose file is missing shows a toast instead of being added. The adapter is not refreshed
     * here; selectFinish does that.
     */
    override fun itemSelected(data: Result) {
        val uri = data.uri
        if (!checkFileSelected(uri)) {
            val attachmentItem = createAttachItem(uri)
            if (attachmentItem.file!!.exists()) {
                mFileList.add(attachmentItem)
            } else {
                showToast("文件选择失败")
            }
        }

    }

    /**
     * Runs after the gallery picks end and refreshes the list and the add label together.
     */
    override fun selectFinish() {
        mAdapter!!.notifyDataSetChanged()
        setAddTvText()
    }

    override fun onError(it: Throwable) {
        it.printStackTrace()
        showToast("Failed: " + it.toString())
    }

    /**
     * A written camera file is compressed by the presenter and added through itemSelected, so the
     * duplicate and existence checks apply. Otherwise the output uri goes to cropping, whose
     * result arrives in imgCropResult.
     */
    override fun onFinish(outputFile: File?, outputUri: Uri?) {
        if (outputFile != null && outputFile.exists()) {
            val uri = Uri.fromFile(mPresenter?.compressImg(outputFile))
            itemSelected(Result.Builder(uri).build())
            mAdapter!!.notifyDataSetChanged()
        } else {
            mPresenter?.cropImg(outputUri)
        }
    }

    override fun imgCropResult(intent: Intent) {
        // Adds the cropped image without itemSelected's duplicate check; a failed crop is ignored.
        if (Crop.isSuccess(intent)) {
            val uri = Crop.getOutput(intent)
            val attachmentItem = createAttachItem(uri)
            println("fileSize : " + BaseUtils.convertCacheSizeLong2String(attachmentItem.file?.length()))
            if (attachmentItem.file!!.exists()) {
                mFileList.add(attachmentItem)
                mAdapter?.notifyDataSetChanged()
            } else {
                showToast("文件选择失败")
            }
        }
    }

    /**
     * 根据Uri添加 AttachmentItem
     */
    private fun createAttachItem(uri: Uri): FileEntity {
        val entity = FileEntity()
        // Each entity gets a fresh random id.
        entity.id = UUID.randomUUID().toString()
        entity.uri = uri
        Timber.i("AttachmentActivity path" + uri.path)
        val path = BaseUtils.getRealFilePath(this, uri)
        // When the uri resolves to no path, only id and uri are set and the other fields keep
        // FileEntity's defaults.
        if (path != null) {
            val file = File(path)
            entity.fileSize = file.length()
            entity.filePath = path
            entity.fileName = file.name
            entity.fileExtension = file.extension
            // The type defaults to the other-attachment label. When typing is on, the shared
            // default FileTypeEntity replaces it, and a null entity leaves all three fields null.
            entity.fileTypeName = getString(R.string.task_other_attachment)
            if (withFileType!!) {
                entity.fileTypeId = FileTypeEntity.getEntity()?.id
                entity.fileType = FileTypeEntity.getEntity()?.typeName
                entity.fileTypeName = FileTypeEntity.getEntity()?.typeName
            }
        }
        return entity
    }

    private fun setAddTvText() {
        // Shows the add prompt for an empty list and the continue-adding text otherwise.
        task_tv_add_attachment.text = if (mFileList.isEmpty()) getString(R.string.add_attachment) else "继续添加"
    }

    /**
     * 判断添加的文件是否已经选择
     */
    private fun checkFileSelected(uri: Uri?): Boolean {
        // Linear scan by Uri equality; picking the same gallery image twice finds the first entry
        // and returns true.
        for (attachmentItem in mFileList) {
            if (attachmentItem.uri == uri) {
                return true
            }
        }
        return false
    }
}
