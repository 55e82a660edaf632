/*
 * Shows one or more images in a swipeable pager and can save the current one to app storage. The
 * extras read in initData pick the mode. A position of -1 or more loads a scene photo through the
 * presenter, whose setData fills the pager, the file list and the detail texts; -2 shows a single
 * image from a URL or a Uri. Saving needs the write permission requested at start, and the file is
 * downloaded through the presenter.
 */
package com.galratra.work.mvp.view.activity

import android.Manifest
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.samluys.statusbar.StatusBarUtils
import com.galratra.work.R
import com.galratra.work.mvp.contract.ImageContract
import com.galratra.work.mvp.presenter.ImagePresenter
import com.galratra.work.mvp.view.fragment.ImageFragment

import io.reactivex.rxkotlin.addTo

import java.io.File

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.work_activity_image.*

import qsos.library.base.entity.work.FileEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.utils.BaseUtils
import qsos.library.base.utils.OssService
import qsos.library.widget.toolbar.CommonToolbar
import qsos.module.common.view.activity.BaseModuleActivity
import qsos.module.common.view.adapter.NavigationPagerAdapter

/**
 * Desc    : 图片预览Activity
 */
@Route(group = "work", path = "/work/image_activity")
class ImageActivity : BaseModuleActivity<ImagePresenter>(), ImageContract.View, ViewPager.OnPageChangeListener {

    /**
     * In the -2 mode a non-empty value is used directly as the image URL; in the other mode it is
     * the id sent to the presenter.
     */
    @Autowired(name = "scene_photo_id")
    @JvmField
    var scenePhotoId: String? = null

    /**
     * 默认位置为-1
     */
    @Autowired(name = "position")
    @JvmField
    var position = -1
    /**
     * Total shown by the page counter, set only in setData from the number of returned files.
     */
    private var imgSize: Int? = null

    @Autowired(name = "img_uri")
    @JvmField
    var imgUri: Uri? = null

    /**
     * Set from the permission result in initData; saveImg refuses to run while it is false.
     */
    private var canWrite = false

    /**
     * One ImageFragment per page; in scene mode fileList holds the matching file at the same
     * index, which saveImg relies on when it uses position.
     */
    private val mViewList = ArrayList<Fragment>()
    private val fileList = ArrayList<FileEntity>()

    private var mAdapter: NavigationPagerAdapter? = null

    override fun onCreatePresenter(): ImagePresenter? {
        return ImagePresenter(this)
    }

    override fun getLayoutId(): Int? {
        return R.layout.work_activity_image
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtils.StatusBarIconLight(this)
        // Extras are read here directly and replace whatever the Autowired fields hold; a missing
        // position falls back to -1, and img_uri arrives as a string that is parsed into a Uri.
        val bundle = intent.extras
        if (bundle != null) {
            scenePhotoId = bundle.getString("scene_photo_id")
            position = bundle.getInt("position", -1)
            val u = bundle.getString("img_uri")
            if (u != null) {
                imgUri = Uri.parse(u)
            }
        }
        // The permission result arrives asynchronously, and its subscription is added to the
        // presenter's co container.
        val disposable = permission!!.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    this.canWrite = it
                    if (!it) {
                        showToast(R.string.permissions_request_failed)
                    }
                }
        disposable.addTo(mPresenter?.co!!)
    }

    override fun initView() {
        work_toolbar.setNavigationOnClickListener { finishThis() }
        mAdapter = NavigationPagerAdapter(supportFragmentManager, mViewList)
        work_vp_img.adapter = mAdapter
        work_vp_img.addOnPageChangeListener(this)
        // With neither an id nor a Uri, the pager stays empty and the toolbar gets no title or
        // save action.
        if (scenePhotoId.isNullOrEmpty() && imgUri == null) {
            return
        }
        // Scene mode adds the save action and asks the presenter for the photo; the result comes
        // back through setData.
        if (position >= -1) {
            work_toolbar.setCenterTextSize(16)
            work_toolbar.setRightText("保存")
            work_toolbar.setRightTextSize(18)
            work_toolbar.setRightTextColor(Color.parseColor("#3DA0EE"))
            work_toolbar.setRightOnClickListener { saveImg() }
            mPresenter?.getScenePhotoById(scenePhotoId ?: throw NullPointerException())

        } else if (position == -2) {
            work_toolbar.setCenterText("1/1")
            val fragment = ImageFragment()
            if (!scenePhotoId.isNullOrEmpty()) {
                fragment.imgUrl = scenePhotoId
            } else {
                fragment.imgUri = imgUri
            }
            mViewList.add(fragment)
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 设置数据
     *
     * @param entity 处理详情数据对象
     */
    override fun setData(entity: ScenePhotoEntity) {
        // The counter starts from the file count, e.g. three files give "1/3" until a page change
        // rewrites it.
        imgSize = entity.getFileMap()!!.size
        work_toolbar.setCenterText("1/$imgSize")
        fileList.clear()
        fileList.addAll(entity.getFileMap() ?: throw NullPointerException())
        for (item in entity.getFileMap() ?: throw NullPointerException()) {
            // Pages are appended in file-map order, so page i shows fileList[i].
            mViewList.add(ImageFragment().setImgUrl(item.fileUrl ?: throw NullPointerException()))
        }
        mAdapter?.notifyDataSetChanged()
        if (position >= -1) {
            // -1 means no start page was given, so the first image is shown.
            if (position < 0) {
                position = 0
            }
            // Jumps to the page without animation; onPageSelected then keeps the counter and
            // position in step.
            work_vp_img.setCurrentItem(position, false)
            work_tv_msg_user.text = entity.getCreateUserName()
            work_tv_company_type.text = entity.companyType
            work_tv_imgs_detail.text = entity.description
            work_scene_photo_time.text = entity.getGmtCreate()
        }

    }

    /**
     * 保存图片至本地
     */
    override fun saveImg() {
        if (!canWrite) {
            showToast("无法保存文件")
            return
        }
        // Also stops the save when fileList is empty, as in the -2 mode.
        if (position !in fileList.indices) {
            return
        }
        // Keeps only the part after the last "/" of fileName, or the whole name when it has none.
        val filePath = BaseUtils.getAppPath() + fileList[position].fileName!!.substringAfterLast("/")
        val file = File(filePath)
        if (file.exists()) {
            showToast("文件已存在:${file.path}")
            return
        }
        // The object key is the text after "com/" in the file URL, e.g. ".../x.com/dir/a.jpg"
        // gives "dir/a.jpg"; a URL with no "com/" or with more than one is refused.
        val key = fileList[position].fileUrl!!.split("com/")
        if (key.size != 2) {
            showToast("该文件暂时无法下载")
            return
        }
        // The key goes through BaseUtils.decodeUrl before the download, and each callback reports
        // its outcome by toast.
        mPresenter?.downloadFile(BaseUtils.decodeUrl(key[1]), file, object : OssService.DownloadCallback {
            override fun onDownloadSuccess(filename: String?, request: GetObjectRequest?, result: GetObjectResult?) {
                showToast("图片已保存:${filePath}")
            }

            override fun onDownloadFailed(request: GetObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                // The partial file is deleted now, so a later save does not find it as existing.
                file.delete()
                showToast("图片下载失败")
            }

            override fun onProgressCallback(progress: Double) {

            }

            // Errors outside the storage request also remove the target file, for the same reason
            // as a failed download.
            override fun onAppError(it: Throwable?) {
                file.delete()
                showToast("图片下载失败")
            }

        })
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps position on the visible page so that saveImg saves the image on screen.
     */
    override fun onPageSelected(position: Int) {
        work_toolbar.setCenterText("${position + 1}/$imgSize")
        this.position = position
    }

    override fun getData() {

    }

    override fun getReload(): Boolean {
        return false
    }


}
