/*
 * Displays either an HTML string in a WebView or a local document file in a DocView. Callers
 * choose through loadText or loadFile, and each records dataType and its payload. The content
 * renders at once only if the view already exists; otherwise onViewCreated replays the stored
 * choice. The inflated root is cached in mParentView and reused when the view is recreated.
 */
package qsos.module.form.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.smtt.sdk.WebView

import java.io.File

import kotlin.jvm.JvmField

import qs.os.tbsdoc.DocUtils
import qs.os.tbsdoc.DocView

import qsos.module.common.view.view.TextFragmentView
import qsos.module.form.R

@Route(path = "/form/text_fragment", group = "form")
class TextFragment : Fragment(), TextFragmentView {
    /**
     *  初始化，
     */
    private var hasInit = false

    @Autowired(name = "file_url")
    @JvmField
    var filePath: String? = null

    @Autowired(name = "file_name")
    @JvmField
    var fileName: String? = null

    @Autowired(name = "data")
    @JvmField
    var data: String? = null

    /**
     *  0表示html信息，1表示文档文件地址信息
     */
    private var dataType: Int? = null

    private var mParentView: View? = null

    private var formDocView: DocView? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing the cached root keeps formDocView bound to the same DocView each time the view
        // is recreated.
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.form_frg_text, null, false)
            formDocView = mParentView!!.findViewById<DocView>(R.id.form_doc_view)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Marks the view as ready so later loadText and loadFile calls render immediately. If
        // dataType is still null, neither branch runs and both viewers stay visible.
        hasInit = true
        if (dataType == 0) {
            this.view!!.findViewById<WebView>(R.id.form_web_view)
                .loadData(data, "text/html; charset=UTF-8", null)
            formDocView?.visibility = View.GONE
        } else if (dataType == 1) {
            this.view!!.findViewById<WebView>(R.id.form_web_view)
                .visibility = View.GONE
            getData()
        }
    }

    override fun loadText(text: String) {
        // Before onViewCreated only the text is stored, and it is shown once the view is created.
        dataType = 0
        data = text
        if (hasInit) {
            view!!.findViewById<WebView>(R.id.form_web_view)
                .loadData(data, "text/html; charset=UTF-8", null)
            formDocView?.visibility = View.GONE
        }
    }

    override fun loadFile(filePath: String) {
        dataType = 1
        this.filePath = filePath
        if (hasInit) {
            view!!.findViewById<WebView>(R.id.form_web_view)
                .visibility = View.GONE
            getData()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun getData() {
        // The WebView is hidden again here even though both callers already hide it, which leaves
        // the DocView as the only visible viewer.
        view!!.findViewById<WebView>(
            R.id.form_web_view
        ).visibility = View.GONE
        formDocView?.let {
            // filePath must be non-null at this point. The DocView renders the file using the
            // temporary directory supplied by DocUtils.
            it.load(
                File(filePath!!),
                DocUtils.getDocTempDir(context),
                object : DocView.OnDocListener {
                    override fun onLoadSuccess() {

                    }

                    override fun onLoadError() {

                    }

                    override fun onUserBack() {

                    }

                    override fun onOtherOpen() {

                    }

                }
            )
        }
    }

    /**
     *  销毁时重置初始化标记
     */
    override fun onDestroy() {
        hasInit = false
        super.onDestroy()
    }

    override fun stop() {
        // Only the DocView is stopped; the WebView keeps its content.
        formDocView?.stop()
    }
}
