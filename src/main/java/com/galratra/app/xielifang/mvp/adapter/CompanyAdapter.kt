/*
 * Binds CompanyEntity rows to CompanyHolder views from the item_company layout and treats row taps
 * as a single-choice selection. On a tap, type picks the effect. With type 1, a company whose
 * loginStatus is not 1 is rejected with a toast; otherwise its fields are copied onto the shared
 * UserEntity, which then saves its company. Any other type, including null, calls save on the
 * tapped entity. Last, the earlier selected row is unmarked, the tapped one is marked, and both
 * rows are redrawn.
 */
package com.galratra.app.xielifang.mvp.adapter

import android.view.View

import com.galratra.app.xielifang.R
import com.galratra.app.xielifang.mvp.holder.CompanyHolder

import java.util.ArrayList

import qsos.library.base.entity.app.CompanyEntity
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.mvp.BaseAdapter
import qsos.library.base.mvp.BaseHolder

class CompanyAdapter(companyList: ArrayList<CompanyEntity>) : BaseAdapter<CompanyEntity>(companyList) {
    //用户可看到的公司列表变更 1：切换公司 2：选择公司
    var type: Int ? = null
    /**
     * Index of the row now marked selected, or null before any tap; onViewClick uses it to clear
     * the old mark.
     */
    var lastPosition : Int ? = null

    override fun getArrayList(): ArrayList<CompanyEntity> {
        return ArrayList()
    }

    override fun getHolder(view: View, viewType: Int): BaseHolder<CompanyEntity> {
        return CompanyHolder(view)
    }


    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_company
    }

    override fun onViewClick(view: View, position: Int) {
        if (type != null && type == 1) {
            if (getItem(position)?.loginStatus != 1) {
                showToast(R.string.company_unavailable_hint)
                // Returning here leaves lastPosition and both selection marks unchanged.
                return
            }
            UserEntity.getEntity().companyId = getItem(position)?.id
            UserEntity.getEntity().companyType = getItem(position)?.type
            UserEntity.getEntity().company = getItem(position)?.name
            UserEntity.getEntity().companyLeader = getItem(position)?.companyLeader
            UserEntity.getEntity().companyAuthStatus = getItem(position)?.authStatus
            UserEntity.getEntity().userStatus = getItem(position)?.userStatus
            UserEntity.getEntity().status = getItem(position)?.status
            UserEntity.getEntity().loginStatus = getItem(position)?.loginStatus

            UserEntity.getEntity().saveCompany()
        } else if (type != null && type == 2) {
            getItem(position)?.save()
        } else {
            getItem(position)?.save()
        }
        if (lastPosition != null){
            getItem(lastPosition!!)?.isSelected = false
            notifyItemChanged(lastPosition!!)
        }
        lastPosition = position
        getItem(position)?.isSelected = true
        notifyItemChanged(position)
    }

    /**
     * JvmName keeps this from clashing on the JVM with the setter Kotlin generates for the type
     * property; the same applies to setLastPosition.
     */
    @JvmName("setTypeFun")
    fun setType(value: Int ?) {
        type = value
    }

    @JvmName("setLastPositionFun")
    fun setLastPosition(value: Int ?) {
        lastPosition = value
    }
}
