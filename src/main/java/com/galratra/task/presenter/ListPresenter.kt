/*
 * Binds a ListContract view to a new ListModel and adds no operations of its own.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.ListContract
import com.galratra.task.model.ListModel

class ListPresenter(view: ListContract.View) : ListContract.AbstractPresenter() {
    init {
        mView = view
        mModel = ListModel()
    }
}
