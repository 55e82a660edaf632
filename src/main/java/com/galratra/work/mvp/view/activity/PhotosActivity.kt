/*
 * Lets a user compose and publish a scene-photo post: up to nine picked images, four toggleable
 * labels, a place and a description. The shared list mSelectPhotoList holds the chosen photos
 * plus, while there is room, one trailing entry with a null uri that the grid shows as the add
 * tile. Tapping that tile asks the presenter for camera and storage permission, and a grant opens
 * the picker, which hands images back one by one through imageCliped. Publishing validates the
 * form and uploads the photos first, and only the upload-success callback builds and sends the
 * publish request.
 */
package com.galratra.work.mvp.view.activity

import android.Manifest
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.dalnebex.rximagepicker.core.RxImagePicker
import com.dalnebex.rximagepicker_extension.MimeType
import com.dalnebex.rximagepicker_extension_wechat.WechatConfigrationBuilder
import com.galratra.work.R
import com.galratra.work.mvp.adapter.SelectPhotoAdapter
import com.galratra.work.mvp.contract.PhotosContract
import com.galratra.work.mvp.presenter.PhotosPresenter
import kotlinx.android.synthetic.main.work_activity_imgs.*

import qsos.component.crop.UriToPathUtils
import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.entity.work.ScenePhotoRequest
import qsos.library.base.utils.BaseUtils
import qsos.library.widget.dialog.DialogUtils
import qsos.module.common.view.activity.BaseModuleActivity

import timber.log.Timber

@Route(path = "/work/photos_activity", group = "work")
class PhotosActivity : BaseModuleActivity<PhotosPresenter>(), PhotosContract.View, View.OnClickListener {
    override fun getLayoutId(): Int? = R.layout.work_activity_imgs
    override fun getReload(): Boolean = false
    override fun onCreatePresenter(): PhotosPresenter? {
        return PhotosPresenter(this)
    }

    /**
     * rxImagePicker is lateinit, so openGallery would throw if it were reached before this
     * assignment.
     */
    override fun initData(savedInstanceState: Bundle?) {
        rxImagePicker = RxImagePicker.create(WxImagePicker::class.java)
    }

    /**
     * Entries with a null uri are add tiles, not photos, which is why every count and validation
     * below filters on uri != null.
     */
    var mSelectPhotoList = arrayListOf<FileEntity>()
    private var mAdapter: SelectPhotoAdapter? = null
    private var mLayoutManager: GridLayoutManager? = null

    override fun initView() {

        toolbar.setNavigationOnClickListener {
            // A lone add tile does not count as input, so an untouched form closes without asking.
            if (work_et_address.text.isNotEmpty() || work_et_description.text.isNotEmpty() ||
                    mSelectPhotoList.any { it.uri != null }) {

                MaterialDialog.Builder(mContext!!)
                        .title("确认退出?").positiveText(R.string.make_sure)
                        .positiveColor(BaseUtils.getColor(mContext!!, R.color.blue_low))
                        .onPositive { _, _ ->
                            finishThis()
                        }
                        .negativeText(R.string.cancel).negativeColor(BaseUtils.getColor(mContext!!, R.color.black))
                        .onNegative { _: MaterialDialog, _: DialogAction -> }.show()
                return@setNavigationOnClickListener
            }
            finishThis()
        }

        setOnClickListener()
        mLayoutManager = GridLayoutManager(this, 3)
        // Seeds the single add tile; imageCliped inserts at size - 1 and relies on this entry
        // being last.
        mSelectPhotoList.add(FileEntity())
        mAdapter = SelectPhotoAdapter(mSelectPhotoList)
        mAdapter!!.setOpenGalleryListener {
            // The outcome of the request arrives in requestPermissionResult, which opens the
            // gallery only on a grant.
            mPresenter?.requestPermission(permission, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        mAdapter!!.setRemoveClickListener {
            // No empty add-slot is left when every entry holds a photo, so put one back
            if (mSelectPhotoList.all { it.uri != null }) {
                mSelectPhotoList.add(FileEntity())
            }
            mSelectPhotoList.remove(it)
            mAdapter?.notifyDataSetChanged()
        }
        work_rv_photos.adapter = mAdapter
        work_rv_photos.layoutManager = mLayoutManager
        work_tv_label1.setBackgroundResource(R.drawable.work_label_un_selected)
        work_tv_label2.setBackgroundResource(R.drawable.work_label_un_selected)
        work_tv_label3.setBackgroundResource(R.drawable.work_label_un_selected)
        work_tv_label4.setBackgroundResource(R.drawable.work_label_un_selected)
        getData()
    }

    override fun getData() {
        // The file type is fetched only when none is cached; until it arrives, imageCliped stores
        // a null fileTypeId and fileTypeName on new photos.
        if (FileTypeEntity.entity == null) {
            mPresenter?.getFileType()
        }
    }

    override fun checkBeforePublish() {
        if (work_et_address.text.isEmpty()) {
            showToast("请填写现场位置")
            return
        }
        if (work_et_description.text.isEmpty()) {
            showToast("请输入内容")
            return
        }

        if (mSelectPhotoList.filter { it.uri != null }.isEmpty()) {
            showToast("请添加图片")
            return
        }
        // The button stays disabled until a failure callback re-enables it, which blocks a second
        // publish while one is running; success finishes the screen instead.
        toolbar.setRightEnabled(false)
        toolbar.setRightText("发布中...")
        dialog = DialogUtils.createLoadingDialog(mContext!!, "发布中...")
        // A new list holding only real photos, so the add tile never reaches the upload.
        val list = ArrayList(mSelectPhotoList.filter { it.uri != null })
        mPresenter?.uploadImgs(list)
    }

    private var dialog: Dialog? = null

    @Volatile
    private var isStartCommit = false

    /**
     * Selection state of label1 to label4 by index 0 to 3, toggled in onClick and read when the
     * request is built.
     */
    private val array = booleanArrayOf(false, false, false, false)

    override fun uploadImgSuccess(entityList: ArrayList<FileEntity>) {
        Timber.w("uploadImgSuccess")
        // Makes sure the publish request is built and sent at most once per publish attempt, even
        // if upload success is reported more than once.
        if (isStartCommit) return
        isStartCommit = true
        val request = ScenePhotoRequest()
        val list = arrayListOf<String>()
        // Labels are added in fixed index order, e.g. selection [true, false, true, false] yields
        // ["质量", "进度"].
        if (array[0]) {
            list.add("质量")
        }
        if (array[1]) {
            list.add("安全")
        }
        if (array[2]) {
            list.add("进度")
        }
        if (array[3]) {
            list.add("其他")
        }
        // With no label selected, the request still carries exactly one label, "其他".
        if (list.size == 0) {
            list.add("其他")
        }
        request.label = list
        // UserEntity.entity and ProjectEntity.entity are force-unwrapped, so a missing user or
        // project throws here after the upload has already finished.
        request.createUserId = UserEntity.entity!!.id
        request.createUserName = UserEntity.entity!!.username
        request.fileEntityForms!!.addAll(entityList)
        request.projectId = ProjectEntity.entity!!.id
        request.companyId = UserEntity.entity!!.companyId
        request.description = work_et_description.text.toString()
        request.place = work_et_address.text.toString()
        mPresenter?.publishScenePhoto(request)

    }

    override fun uploadImgFailed(throwable: Throwable) {
        // An empty add-slot is appended only while the list holds fewer than nine entries and has
        // no add-slot yet.
        DialogUtils.closeDialog(dialog)
        // With nine photos the list must stay tile-free, so the tile comes back only below nine
        // entries.
        if (mSelectPhotoList.size < 9 && mSelectPhotoList.all { it.uri != null }) {
            mSelectPhotoList.add(FileEntity())
            mAdapter?.notifyDataSetChanged()
        }
        toolbar.setRightEnabled(true)
        toolbar.setRightText("发布")
    }

    override fun publishScenePhotoSuccess(scenePhotoEntity: ScenePhotoEntity) {
        DialogUtils.closeDialog(dialog)
        showToast("图库上传成功")
        // Result code 100 tells the caller that a post was published before the screen closes.
        setResult(100)
        finishThis()
    }

    override fun publishScenePhotoFailed(throwable: Throwable) {
        // Same rule as upload failure: append an add-slot only below nine entries and when none is
        // present, then re-enable publishing.
        DialogUtils.closeDialog(dialog)
        // Clearing the flag lets the next publish attempt build a request again after the upload
        // succeeds.
        isStartCommit = false
        if (mSelectPhotoList.size < 9 && mSelectPhotoList.all { it.uri != null }) {
            mSelectPhotoList.add(FileEntity())
            mAdapter?.notifyDataSetChanged()
        }
        toolbar.setRightEnabled(true)
        toolbar.setRightText("发布")
    }


    private lateinit var rxImagePicker: WxImagePicker

    private fun setOnClickListener() {
        work_tv_label1.setOnClickListener(this)
        work_tv_label2.setOnClickListener(this)
        work_tv_label3.setOnClickListener(this)
        work_tv_label4.setOnClickListener(this)
        toolbar.setRightOnClickListener {
            checkBeforePublish()
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        val tempView = view
        var index = -1
        when (view.id) {
            R.id.work_tv_label1 -> {
                index = 0
            }
            R.id.work_tv_label2 -> {
                index = 1
            }
            R.id.work_tv_label3 -> {
                index = 2
            }
            R.id.work_tv_label4 -> {
                index = 3
            }
        }
        // Clicks from views other than the four labels are ignored.
        if (index == -1) return
        // Each tap flips one label, and its background shows whether it is selected.
        if (array[index]) {
            tempView.setBackgroundResource(R.drawable.work_label_un_selected)
            array[index] = false
        } else {
            tempView.setBackgroundResource(R.drawable.common_bg_btn_blue_circle)
            array[index] = true
        }
    }

    override fun openGallery() {
        // Only real photos count toward the limit of nine, e.g. four chosen photos give
        // maxSelectable 9 - 4 = 5, and nine photos open nothing.
        val size = mSelectPhotoList.filter { it.uri != null }.size
        if (size == 9) {
            return
        }
        val spec = WechatConfigrationBuilder(MimeType.ofImage(), false)
                .maxSelectable(9 - size)
                .countable(true)
                .spanCount(4)
                .build()
        mPresenter?.openGallery(rxImagePicker, spec)
    }

    override fun requestPermissionResult(result: Boolean) {
        if (result) {
            openGallery()
        } else {
            showToast("没有权限")
        }
    }


    override fun imageCliped(data: Uri?) {
        if (data != null) {
            // Logging only: with more than eight entries there is one photo slot left at most.
            if (mSelectPhotoList.size > 8) {
                Timber.i("size:%s", mSelectPhotoList.size)
            }
            val entity = FileEntity()
            entity.uri = data
            entity.filePath = UriToPathUtils.getRealPathFromUri(mContext, entity.uri!!)
            entity.fileTypeId = FileTypeEntity.entity?.id
            entity.fileTypeName = FileTypeEntity.entity?.typeName
            // Inserting before the last index keeps the add tile at the end, e.g. [A, tile]
            // becomes [A, B, tile].
            mSelectPhotoList.add(mSelectPhotoList.size - 1, entity)
            // Reaching ten entries means nine photos plus the tile, so the tile is dropped and the
            // grid no longer offers to add more.
            if (mSelectPhotoList.size > 9) {
                mSelectPhotoList.removeAll(mSelectPhotoList.filter { it.uri == null })
            }
        } else {
            showToast("图片选择失败")
        }
    }

    override fun selectPictureComplete() {
        // The grid is redrawn once here, since imageCliped changes the list without notifying the
        // adapter.
        mAdapter?.notifyDataSetChanged()
    }

    override fun finishThis() {
        // Back, the exit confirmation and publish success all close through this method, so each
        // of them clears the cache first.
        BaseUtils.clearCache()
        super.finishThis()
    }
}
