/*
 * Shows a paged, pull-to-refresh list of scene photos that can be added and deleted, backed by
 * ImgsPresenter through the ScenePhotoContract.View callbacks. initView builds the adapter with a
 * delete handler, wires the click, refresh and load-more listeners, and starts a refresh. A
 * refresh clears the list and resets paging before getData asks the presenter for the current
 * page. setData appends each page and either advances it or marks the end, while
 * deleteScenePhotoSuccess removes the deleted photo locally. Both fall back to the same empty
 * layout, whose button opens the photo screen. When that screen returns result code 100, the list
 * refreshes.
 */
package com.galratra.work.mvp.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galratra.work.R
import com.galratra.work.mvp.adapter.ScenePhotoAdapter
import com.galratra.work.mvp.contract.ScenePhotoContract
import com.galratra.work.mvp.presenter.ImgsPresenter

import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.RefreshLayoutUtils

@Route(path = "/work/scene_photo_fragment", group = "work")
class ScenePhotoFragment : BaseModuleFragment<ImgsPresenter>(), ScenePhotoContract.View, View.OnClickListener {

    /**
     * List shown by the adapter, filled by setData and reduced by deleteScenePhotoSuccess; each
     * change is followed by notifyDataSetChanged.
     */
    private var mPhotoList = ArrayList<ScenePhotoEntity>()
    private var page = 1
    private var mAdapter: ScenePhotoAdapter? = null
    private val size = 20
    /**
     * Set once a page comes back short; it stops load-more from requesting until a refresh clears
     * it.
     */
    private var isBottom = false

    override fun getLayoutId(): Int? {
        return R.layout.work_frg_scene_photo
    }

    override fun getReload(): Boolean {
        return false
    }

    override fun onCreatePresenter(): ImgsPresenter {
        return ImgsPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View) {
        super.initView(view)
        mAdapter = ScenePhotoAdapter(mPhotoList)
        mAdapter?.setDeleteClickListener {
            // The item is removed locally in deleteScenePhotoSuccess, once the server has deleted
            // it. A null id throws before any request is sent.
            mPresenter?.deleteScenePhoto(it.id ?: throw NullPointerException())
        }
        requireView().findViewById<RecyclerView>(R.id.work_rv_imgs).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.work_rv_imgs).layoutManager = LinearLayoutManager(mContext)
        setOnClickListener()
        // A refresh empties the list and restarts at page 1, so pages fetched earlier are not
        // appended twice.
        requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout).setOnRefreshListener {
            mPhotoList.clear()
            mAdapter?.notifyDataSetChanged()
            page = 1
            isBottom = false
            getData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout).setOnLoadMoreListener {
            if (!isBottom)
                getData()
            else
                onLoadComplete()
        }
        // Runs the refresh listener at once, so the first page loads when the view is created.
        requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout).autoRefresh()
    }

    override fun getData() {
        mPresenter?.getPage(page, size)
    }

    override fun setData(photos: ArrayList<ScenePhotoEntity>) {
        // Compares against the literal 20, not the size field. A 20-item page moves to the next
        // page number, while 12 items marks the end.
        if (photos.size >= 20) {
            page++
        } else {
            isBottom = true
        }
        mPhotoList.addAll(photos)
        // The empty layout is shown only when no page has returned any photos. Its action button
        // is relabelled as a prompt to post one and routed by onClick to the photo screen.
        if (mPhotoList.size > 0) {
            requireView().findViewById<View>(R.id.layout_no_data).visibility = View.INVISIBLE
            mAdapter?.notifyDataSetChanged()
        } else {
            requireView().findViewById<View>(R.id.layout_no_data).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<ImageView>(R.id.common_img_no_info).setImageResource(R.drawable.common_no_scene_photo)
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_no_info_remark).text = "暂时没有现场图库哦～"
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_tv_no_refresh).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_tv_no_refresh).text = "发一篇"
        }
        onLoadComplete()
    }

    override fun onError(it: Throwable) {
        // Only the loading animation ends here. The list and page are left unchanged, so the next
        // pull or load-more requests the same page again.
        onLoadComplete()
    }


    private fun setOnClickListener() {
        requireView().findViewById<ImageView>(R.id.img_add).setOnClickListener(this)
        requireView().findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_tv_no_refresh).setOnClickListener(this)
    }

    private fun onLoadComplete() {
        RefreshLayoutUtils.finishLoadOrRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout))
    }

    override fun onClick(v: View?) {
        // The add icon and the empty layout's button share this handler, and both open the photo
        // screen with request code 100.
        when (v?.id) {
            // 添加图片
            R.id.img_add, R.id.common_tv_no_refresh -> {
                ARouter.getInstance().build("/work/photos_activity").navigation(mContext!! as AppCompatActivity, 100)
            }
        }
    }

    /**
     * 删除现场库数据
     */
    override fun deleteScenePhotoSuccess(scenePhotoId: String, value: String) {
        showToast(R.string.work_delete_succeed)
        // Removes every entry with the deleted id; if none match, the list is left unchanged.
        mPhotoList.removeAll { it.id == scenePhotoId }
        mAdapter?.notifyDataSetChanged()
        // Deleting the last photo brings back the same empty state that setData shows for an empty
        // first page.
        if (mPhotoList.size > 0) {
            requireView().findViewById<View>(R.id.layout_no_data).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<View>(R.id.layout_no_data).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<ImageView>(R.id.common_img_no_info).setImageResource(R.drawable.common_no_scene_photo)
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_no_info_remark).text = "暂时没有现场图库哦～"
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_tv_no_refresh).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_no_data).findViewById<TextView>(R.id.common_tv_no_refresh).text = "发一篇"
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the result code is tested, so any returning screen that sets result 100 reloads the
        // list from page 1.
        if (resultCode == 100) {
            requireView().findViewById<SmartRefreshLayout>(R.id.work_refresh_layout).autoRefresh()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
