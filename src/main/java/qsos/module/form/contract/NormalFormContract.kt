/*
 * Declares a reduced MVP contract for submitting a form. It defines no Model of its own and reuses
 * FormContract.Model, and its presenter keeps only the post, upload and complete steps. The view
 * gets a single onPostSucceed and a single onError for every outcome, where FormContract's view
 * has separate callbacks for each outcome.
 */
package qsos.module.form.contract

import java.util.ArrayList

import qsos.library.base.entity.ProcessEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.mvp.BasePresenter
import qsos.library.base.mvp.BaseView
import qsos.module.common.view.utils.MenuEnum

interface NormalFormContract {

    interface View : BaseView {
        /**
         * 提交表单
         */
        fun postData()

        fun uploadAttachmentList()

        fun startPostForm(fileList: ArrayList<FileEntity>?)

        fun onPostSucceed(data: String)

        fun onError(it: Throwable)
    }

    abstract class AbstractPresenter : BasePresenter<View, FormContract.Model>() {


        internal abstract fun postForm(form: ProcessEntity, tag: MenuEnum, formType: String)

        internal abstract fun uploadAttachment(attachList: ArrayList<Value>)

        internal abstract fun completeInstance(form: ProcessEntity)

    }
}
