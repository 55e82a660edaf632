/*
 * Declares the MVP contract for picking attachments. The presenter opens a WxImagePicker with a
 * picker configuration, crops and compresses images, and loads the default file types for a
 * MenuEnum. The View receives the attachment list, picker Result items, a finish signal, crop
 * result Intents and errors.
 */
package com.galratra.task.contract

import android.content.Intent
import android.net.Uri

import com.dalnebex.rximagepicker.entity.Result
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration

import io.reactivex.Observable

import java.io.File
import java.util.ArrayList

import qsos.component.rpicker.WxImagePicker
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.FileTypeEntity
import qsos.library.base.mvp.BaseModel
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.module.common.view.utils.MenuEnum

interface AttachmentContract {
    interface View : BaseView {
        fun setData(attachList: ArrayList<FileEntity>)  //设置附件列表

        fun itemSelected(data: Result)

        fun selectFinish()

        fun onError(it: Throwable)

        fun imgCropResult(intent: Intent)
    }

    interface Model : BaseModel {
        fun getFileType(menuEnum: MenuEnum?): Observable<ArrayList<FileTypeEntity>>

        fun data()
    }

    abstract class AbstractPresenter : BasePresenter<View, Model>() {
        internal abstract fun getDefaultFileType(menuEnum: MenuEnum?) //获取默认分类集合

        /**
         * rxImagePicker is nullable, so an implementation has to handle the case where no picker
         * is passed.
         */
        internal abstract fun openGallery(
            rxImagePicker: WxImagePicker?,
            config: ICustomPickerConfiguration
        )  //打开图片选择器

        internal abstract fun cropImg(uri: Uri?)  //裁剪图片

        /**
         * compressImg is the only presenter method that returns a value, so the compressed File
         * comes back directly instead of through the View.
         */
        internal abstract fun compressImg(file: File): File  //压缩图片
    }
}
