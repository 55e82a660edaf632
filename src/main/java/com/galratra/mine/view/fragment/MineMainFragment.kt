/*
 * Shows the current user's profile page. initView sets up the toolbar and titles, fills the header
 * from UserEntity.entity through setData, makes this fragment the click listener for each item,
 * and then asks the presenter for the item list through getData. Clicks open other screens through
 * ARouter; two of them set MenuEnum's current entry first, and two start their screen for a result
 * with request code 100-style handling described below. When a result comes back with result code
 * 100, setData reads UserEntity.entity again to refresh the header.
 */
package com.galratra.mine.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galratra.mine.R
import com.galratra.mine.contract.MineContract
import com.galratra.mine.presenter.MinePresenter
import com.galratra.mine.view.widget.MineItemView

import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseNormalActivity
import qsos.library.base.utils.image.ImageLoaderUtils
import qsos.library.widget.view.CircleImageView
import qsos.module.common.view.fragment.BaseModuleFragment
import qsos.module.common.view.utils.MenuEnum

@Route(path = "/mine/mine_main_fragment", group = "mine")
class MineMainFragment : BaseModuleFragment<MinePresenter>(), MineContract.View, View.OnClickListener {
    override fun onCreatePresenter(): MinePresenter? = MinePresenter(this)

    override fun getReload(): Boolean = false

    override fun getLayoutId(): Int? = R.layout.mine_frg_main

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(view: View) {
        // The back arrow finishes the host, which is cast to BaseNormalActivity, so any other host
        // type throws ClassCastException here.
        this.view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            (mContext as BaseNormalActivity).finishThis()
        }
        (mContext as AppCompatActivity).setSupportActionBar(this.view!!.findViewById<Toolbar>(R.id.toolbar))
        (mContext as AppCompatActivity).supportActionBar!!.title = ""
        // The action bar title is blanked just above, so the visible screen title comes from this
        // TextView instead.
        this.view!!.findViewById<TextView>(R.id.tv_title).text = getString(R.string.mine)
        this.view!!.findViewById<TextView>(R.id.mine_tv_performance).text = getString(R.string.mine_month_performance)
        // The header is filled from UserEntity before listeners are attached, and the presenter
        // request is issued last.
        setData()
        setOnClickListener()
        getData()
    }

    private fun setOnClickListener() {
        view!!.findViewById<CircleImageView>(R.id.mine_img_head).setOnClickListener(this)
        view!!.findViewById<MineItemView>(R.id.mine_item_company).setOnClickListener(this)
        view!!.findViewById<MineItemView>(R.id.mine_item_attendance).setOnClickListener(this)
        view!!.findViewById<MineItemView>(R.id.mine_item_setting).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.mine_tv_performance).setOnClickListener(this)
        // The performance label and its background both go to the same screen (see onClick), so
        // either one can be tapped.
        view!!.findViewById<View>(R.id.mine_bg_performance).setOnClickListener(this)
        view!!.findViewById<MineItemView>(R.id.mine_item_feedback).setOnClickListener(this)
        view!!.findViewById<MineItemView>(R.id.mine_item_about_us).setOnClickListener(this)
        view!!.findViewById<MineItemView>(R.id.mine_item_instruction).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_img_head -> {
                // Started for a result with request code 104, so a return with result code 100
                // refreshes the header in onActivityResult.
                ARouter.getInstance().build("/mine/user_info_activity")
                        .navigation(mContext as AppCompatActivity, 104)
            }
            R.id.mine_item_company -> {
                // Sets MenuEnum's current entry before the list screen opens; the list is started
                // with extra company_type 1 and request code 104.
                MenuEnum.Companion.setCurrentEnum(MenuEnum.COMPANY_LIST)
                ARouter.getInstance().build("/task/list_activity").withInt("company_type", 1)
                        .navigation(mContext as AppCompatActivity, 104)
            }
            R.id.mine_item_attendance -> {
                MenuEnum.Companion.setCurrentEnum(MenuEnum.ATTENDANCE)
                ARouter.getInstance().build("/work/overview_activity").navigation()
            }
            R.id.mine_item_setting -> ARouter.getInstance().build("/mine/setting_activity").navigation()

            R.id.mine_tv_performance, R.id.mine_bg_performance -> ARouter.getInstance()
                    .build("/mine/more_performance_activity").navigation()

            R.id.mine_item_feedback -> {
                ARouter.getInstance().build("/mine/feedback_activity").navigation()
            }

            // Both items share one placeholder toast and open no screen.
            R.id.mine_item_about_us,
            R.id.mine_item_instruction -> showToast("开发中")

            else -> {
            }
        }
    }

    override fun getData() {
        mPresenter?.getItemList()
    }

    override fun setData() {
        // Fallback text shown when a user field is null or empty.
        val nullStr = getString(R.string.common_null)
        if (mContext == null) return
        ImageLoaderUtils.display(mContext!!, view!!.findViewById<CircleImageView>(R.id.mine_img_head), UserEntity.entity.avatar, R.drawable.common_default_head)
        view!!.findViewById<TextView>(R.id.mine_tv_name).text = if (UserEntity.entity.trueName.isNullOrEmpty()) nullStr else UserEntity.entity.trueName
        view!!.findViewById<TextView>(R.id.mine_tv_phone).text = if (UserEntity.entity.mobile.isNullOrEmpty()) nullStr else UserEntity.entity.mobile
        view!!.findViewById<MineItemView>(R.id.mine_item_company).rightText = if (UserEntity.entity.company.isNullOrEmpty()) nullStr else UserEntity.entity.company
        // A gender of 0 shows the woman icon and 1 shows the man icon. Any other value hides the
        // icon with INVISIBLE, so it keeps its layout space.
        when (UserEntity.entity.gender) {
            0 -> {
                view!!.findViewById<ImageView>(R.id.mine_img_sex).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.mine_img_sex).setImageResource(R.drawable.mine_woman)
            }
            1 -> {
                view!!.findViewById<ImageView>(R.id.mine_img_sex).visibility = View.VISIBLE
                view!!.findViewById<ImageView>(R.id.mine_img_sex).setImageResource(R.drawable.mine_man)

            }
            else -> view!!.findViewById<ImageView>(R.id.mine_img_sex).visibility = View.INVISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 triggers a refresh. requestCode is not checked, so either screen
        // started with 104 can cause it.
        if (resultCode == 100) {
            setData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
