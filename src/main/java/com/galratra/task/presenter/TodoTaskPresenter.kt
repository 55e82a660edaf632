/*
 * Declares a to-do task presenter that adds nothing to its abstract base.
 */
package com.galratra.task.presenter

import com.galratra.task.contract.TodoTaskContract

class TodoTaskPresenter : TodoTaskContract.AbstractPresenter()
