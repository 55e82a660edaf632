/*
 * Shows either a block of text or a file inside one fragment container, choosing what to show from
 * the "data_type" extra. The four text types load a string into the text fragment. Any other type
 * looks up the entry at position in Value.selectValueList and shows a cached copy under the app
 * path if one exists; otherwise it asks the presenter to download the file, and onDownloadSucceed
 * renders it. The previous and next buttons move position through the same list and re-run
 * getData, and downloadPosition links each download result to the entry that asked for it.
 */
package qsos.module.form.view.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult

import java.io.File

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.form_activity_text.*

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.form.Value
import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.utils.BaseUtils
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.view.ImageFragmentView
import qsos.module.common.view.view.TextFragmentView
import qsos.module.form.R
import qsos.module.form.contract.TextContract
import qsos.module.form.presenter.TextPresenter
import qsos.module.form.view.fragment.TextFragment

@Route(path = "/form/text_activity", group = "form")
class TextActivity : BaseModuleActivity<TextPresenter>(), TextContract.View, View.OnClickListener {

    /**
     * One instance is reused for every text and document shown here, and onDestroy stops it.
     */
    private val textFrg = TextFragment()
    /**
     * Obtained through the "/work/image_fragment" route; the picture branches cast it to
     * ImageFragmentView, so that route must return a fragment implementing it.
     */
    private val imgFrg = ARouter.getInstance().build("/work/image_fragment").navigation() as Fragment
    /**
     * Position whose file was most recently requested for download.
     */
    private var downloadPosition: Int = -1

    /**
     * Stays -1 when no "position" extra is given; then the local file at "file_url" is shown.
     */
    @JvmField
    @Autowired(name = "position")
    var position: Int = -1
    /**
     * Local path loaded directly when position is -1 and this value is non-empty.
     */
    @JvmField
    @Autowired(name = "file_url")
    var fileUrl: String? = null
    @JvmField
    @Autowired(name = "file_name")
    var fileName: String? = null
    /**
     * Selects the initView branch: "text", "build_scale", "project_name", "punish_reason", or
     * anything else, null included, for file viewing.
     */
    @JvmField
    @Autowired(name = "data_type")
    var dataType: String? = null
    /**
     * Text shown for build_scale, project_name and punish_reason; those branches require it to be
     * non-null.
     */
    @JvmField
    @Autowired(name = "data")
    var data: String? = null

    override fun getLayoutId(): Int? = R.layout.form_activity_text

    override fun onCreatePresenter(): TextPresenter? = TextPresenter(this)

    override fun initData(savedInstanceState: Bundle?) {
        // Reads the same extras the injected fields use; with no extras, the fields keep their
        // injected or default values.
        if (intent.extras != null) {
            val bundle = intent.extras
            // The -1 default keeps the meaning "no list position given".
            position = bundle.getInt("position", -1)
            fileUrl = bundle.getString("file_url")
            fileName = bundle.getString("file_name")
            dataType = bundle.getString("data_type")
            data = bundle.getString("data")
        }
    }

    override fun initView() {
        form_common_toolbar.setNavigationOnClickListener { finishThis() }
        setOnClickListener()

        val fm = supportFragmentManager
        val ts = fm.beginTransaction()

        // The four text types show textFrg with previous/next hidden. Any other value, including
        // null, opens the file at position, or the local file_url when no position is given.
        when (dataType) {
            "text" -> {
                // Unlike the other text types, this one takes its content from
                // ProjectEntity.entity.content rather than the data extra, and that content must
                // be non-null.
                form_common_toolbar.setCenterText("建设内容")
                form_tv_last_file.visibility = View.GONE
                form_tv_next_file.visibility = View.GONE

                ts.replace(R.id.form_file_layout, textFrg, "text_frg")
                ts.commit()

                (textFrg as TextFragmentView).loadText(ProjectEntity.entity.content!!)
            }
            "build_scale" -> {
                form_common_toolbar.setCenterText("建设规模")
                form_tv_last_file.visibility = View.GONE
                form_tv_next_file.visibility = View.GONE

                ts.replace(R.id.form_file_layout, textFrg, "text_frg")
                ts.commit()
                (textFrg as TextFragmentView).loadText(data!!)
            }
            "project_name" -> {
                form_common_toolbar.setCenterText("项目名称")
                form_tv_last_file.visibility = View.GONE
                form_tv_next_file.visibility = View.GONE

                ts.replace(R.id.form_file_layout, textFrg, "text_frg")
                ts.commit()

                (textFrg as TextFragmentView).loadText(data!!)
            }
            "punish_reason" -> {
                form_common_toolbar.setCenterText("违约原因（检查结果）")
                form_tv_last_file.visibility = View.GONE
                form_tv_next_file.visibility = View.GONE

                ts.replace(R.id.form_file_layout, textFrg, "text_frg")
                ts.commit()

                (textFrg as TextFragmentView).loadText(data!!)
            }
            else -> {
                // For example, position -1 with fileUrl "/x/a.pdf" loads that path. Position -1
                // with an empty fileUrl falls through to getData, which indexes the list with -1.
                if (position == -1 && !fileUrl.isNullOrEmpty()) {
                    form_common_toolbar.setCenterText(fileName)
                    form_tv_last_file.visibility = View.GONE
                    form_tv_next_file.visibility = View.GONE
                    ts.replace(R.id.form_file_layout, textFrg, "frg")
                    ts.commit()
                    (textFrg as TextFragmentView).loadFile(fileUrl!!)
                } else {
                    getData()
                }
            }
        }
    }


    /**
     * Entries may be Value or FileEntity, whose fields have different names. Any other type leaves
     * both fields null, so the title is cleared and nothing is loaded.
     */
    override fun getData() {
        val data: BaseEntity = Value.selectValueList[position]
        var cloudFilePath: String? = null
        var fileTitle: String? = null

        when (data) {
            is Value -> {
                cloudFilePath = data.file_url
                fileTitle = data.file_name
            }
            is FileEntity -> {
                cloudFilePath = data.fileUrl
                fileTitle = data.fileName
            }
        }

        form_common_toolbar.setCenterText(fileTitle)

        // With no cloud URL, the fragment already showing stays in place.
        if (cloudFilePath.isNullOrEmpty()) {
            return
        } else {
            // A null or empty title also stops here, because the local path is built from the
            // title.
            fileTitle?.let {
                if (it.isNotEmpty()) {
                    // Two entries with the same file name resolve to the same cached file.
                    val filePath = BaseUtils.getAppPath() + fileTitle//文件路径
                    val localFile = File(filePath)//根据路径获取文件
                    val fm = supportFragmentManager
                    val ts = fm.beginTransaction()

                    if (localFile.exists()) {//如果文件存在本地,直接显示
                        // docFilter is tested before picFilter, so an extension that both accept
                        // goes to the text fragment.
                        if (BaseUtils.docFilter(localFile.extension)) {
                            ts.replace(R.id.form_file_layout, textFrg, "frg")
                            ts.commit()
                            (textFrg as TextFragmentView).loadFile(filePath)
                        } else if (BaseUtils.picFilter(localFile.extension)) {
                            ts.replace(R.id.form_file_layout, imgFrg, "frg")
                            ts.commit()
                            (imgFrg as ImageFragmentView).loadImg(cloudFilePath!!)
                        } else {
                            ts.replace(R.id.form_file_layout, ARouter.getInstance().build("/app/default_fragment").withString("hint", "该文件暂不支持浏览").navigation() as Fragment, "frg")
                            ts.commit()
                        }

                    } else {

                        // object key is the url part after ".com/" without the query
                        val objectKey = BaseUtils.decodeUrl(cloudFilePath).split(".com/")[1].split("?")[0]
                        downloadPosition = position
                        // The presenter saves the object to localFile and reports back through
                        // onDownloadSucceed or onDownloadFailed.
                        mPresenter?.downloadFile(objectKey, localFile)

                    }
                }
            }
        }

    }

    /**
     * The callback arguments are ignored; the path is derived again from the entry at the current
     * position.
     */
    override fun onDownloadSucceed(filename: String?, request: GetObjectRequest?, result: GetObjectResult?) {
        // Drops a stale result. For example, if a download starts for entry 2 and the user moves
        // to entry 3 before it finishes, 3 != 2 and nothing is shown.
        if (position != downloadPosition) return
        val data: BaseEntity = Value.selectValueList[position]
        var cloudFilePath: String? = null
        var fileTitle: String? = null

        when (data) {
            is Value -> {
                cloudFilePath = data.file_url
                fileTitle = data.file_name
            }
            is FileEntity -> {
                cloudFilePath = data.fileUrl
                fileTitle = data.fileName
            }
        }
        val filePath = BaseUtils.getAppPath() + fileTitle//文件路径
        // If the file is not at the expected path, nothing changes on screen.
        if (!File(filePath).exists()) return
        // A name without a dot yields the whole path, which the filters then test.
        val type = filePath.substringAfterLast(".")

        val frgManager = supportFragmentManager
        val transaction = frgManager.beginTransaction()

        if (BaseUtils.docFilter(type)) {
            transaction.replace(R.id.form_file_layout, textFrg, "frg")
            transaction.commit()
            (textFrg as TextFragmentView).loadFile(filePath)
        } else if (BaseUtils.picFilter(type)) {
            transaction.replace(R.id.form_file_layout, imgFrg, "frg")
            transaction.commit()
            (imgFrg as ImageFragmentView).loadImg(cloudFilePath!!)
        } else {
            // For unsupported types, the user is told where the file was saved, and a placeholder
            // fragment is shown.
            showToast("文件下载成功 路径:/jt/$fileTitle")
            transaction.replace(R.id.form_file_layout, ARouter.getInstance()
                    .build("/app/default_fragment")
                    .withString("hint", "该文件暂不支持浏览")
                    .navigation() as Fragment, "frg")
            transaction.commit()
        }
    }

    /**
     * Failure only shows a toast; downloadPosition is left as it was and the current fragment
     * remains.
     */
    override fun onDownloadFailed(it: Throwable) {
        showToast("文件下载失败")
    }


    override fun getReload(): Boolean = false

    private fun setOnClickListener() {
        form_tv_last_file.setOnClickListener(this)
        form_tv_next_file.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.form_tv_last_file -> {
                // At position 0, the "first item" toast is shown instead of moving.
                if (position > 0) {
                    position--
                    getData()
                } else
                    showToast("已经是第一个")
            }
            R.id.form_tv_next_file -> {
                // With 5 entries, next works up to position 4; after that the "last item" toast is
                // shown.
                if (position < Value.selectValueList.size - 1) {
                    position++
                    getData()
                } else
                    showToast("已经是最后一个")
            }
        }
    }

    override fun onDestroy() {
        textFrg.stop()
        super.onDestroy()
    }
}
