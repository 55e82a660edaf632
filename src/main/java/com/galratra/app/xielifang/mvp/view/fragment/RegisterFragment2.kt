/*
 * Shows a registration step whose register button and company label pass their taps to the hosting
 * context, and whose user-agreement label opens a document screen. The inflated layout is kept in
 * a field and returned again on later onCreateView calls. Listeners are attached in onViewCreated,
 * once the view exists. For the agreement, a copy already stored under the app path opens at once
 * through the ARouter route. Otherwise it is first downloaded from object storage by objectKey
 * into that same file, and the route opens from the success callback.
 */
package com.galratra.app.xielifang.mvp.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.galratra.app.xielifang.R
import java.io.File
import qsos.library.base.mvp.BaseApplication
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.OssService

/**
 * 注册Fragment2
 */
class RegisterFragment2 : Fragment() {
    /**
     * Caches the inflated layout, so a repeated onCreateView returns the same view instead of
     * inflating a new one.
     */
    private var mParentView: View? = null

    private val agreementUrl =
        "http://oss.example/dy/file/2018/12/3/1543834740645.docx"

    /**
     * Storage key for the agreement download. fileName below must be the local name of the same
     * document, because an existing local file with that name opens without any check against the
     * key.
     */
    val objectKey = "dy/file/2018/12/3/1543834740645.docx"

    val fileName = "1543834740645.docx"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (null == mParentView) {
            mParentView = inflater.inflate(R.layout.frg_register2, container, false)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads the fragment's view, which is only non-null from this point on, so it
        // cannot move into onCreateView.
        initView()
    }

    /**
     * 初始化View
     *
     */
    private fun initView() {
        val btnRegister = view!!.findViewById<Button>(R.id.btn_register)
        // The host must implement View.OnClickListener, or this cast throws ClassCastException
        // when the view is set up.
        btnRegister.setOnClickListener(context as View.OnClickListener)

        val tvCompany = view!!.findViewById<TextView>(R.id.tv_company)
        tvCompany.setOnClickListener(context as View.OnClickListener)

        val tvUserAgreement = view!!.findViewById<TextView>(R.id.tv_user_agreement)
        tvUserAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The name is appended to getAppPath() with no separator added, so that string
                // must end with one for the file to land inside the app directory.
                val file = File(BaseUtils.getAppPath() + fileName)
                if (file.exists()) {
                    // 本地文件存在
                    ARouter.getInstance().build("/form/text_activity").withString(
                        "file_url",
                        file.path
                    ).withString(
                        "file_name",
                        getString(R.string.user_agreement)
                    ).navigation()
                    return
                }

                // If the app context or its ossService is null, the tap does nothing.
                BaseApplication.getAppContext()?.ossService?.downloadFile(
                    objectKey,
                    file,
                    object : OssService.DownloadCallback {
                        override fun onDownloadSuccess(
                            filename: String?,
                            request: GetObjectRequest?,
                            result: GetObjectResult?
                        ) {
                            // The download completes asynchronously. If the fragment has been
                            // detached by then, getString would throw, so navigation is skipped.
                            if (!isAdded) return
                            ARouter.getInstance().build("/form/text_activity").withString(
                                "file_url",
                                file.path
                            ).withString(
                                "file_name",
                                getString(R.string.user_agreement)
                            ).navigation()
                        }

                        override fun onProgressCallback(progress: Double) {

                        }

                        override fun onDownloadFailed(
                            request: GetObjectRequest?,
                            clientException: ClientException?,
                            serviceException: ServiceException?
                        ) {

                        }

                        override fun onAppError(throwable: Throwable?) {

                        }
                    })
            }

        })
    }
}
