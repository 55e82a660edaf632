/*
 * Shows a placeholder screen saying that this form cannot be handled in the app, with wording that
 * depends on the editable argument. onCreate reads the argument, onCreateView inflates and caches
 * the root, and onViewCreated sets the message text.
 */
package qsos.module.form.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route

import kotlin.jvm.JvmField

import qsos.module.form.R

@Route(path = "/form/un_support_fragment", group = "form")
class UnSupportFragment : Fragment() {
    private var mParentView: View? = null

    @Autowired(name = "editable")
    @JvmField
    var editable: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before any view exists, so editable already holds its final value by the time
        // initView reads it.
        initData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mParentView == null) {
            mParentView = inflater.inflate(R.layout.form_frg_un_support, null, false)
        }
        return mParentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initData() {
        arguments?.run {
            // A missing key gives false, so the view-only message is the default.
            editable = getBoolean("editable", false)
        }
    }

    private fun initView() {
        // editable cannot be null here, because initData assigns a plain Boolean, or else the
        // field keeps its false default.
        mParentView!!.findViewById<TextView>(R.id.common_no_info_remark).text =
            if (editable!!) "APP暂不支持处理，请到WEB端处理" else "APP暂不支持查看，请到WEB端查看"
    }
}
