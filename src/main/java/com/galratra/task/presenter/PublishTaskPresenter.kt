/*
 * Binds a PublishTaskContract view to a new PublishTaskModel, with no further behaviour.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.PublishTaskContract
import com.galratra.task.model.PublishTaskModel

class PublishTaskPresenter(view: PublishTaskContract.View) : PublishTaskContract.AbstractPresenter() {
    init {
        mView = view
        mModel = PublishTaskModel()
    }
}
