package com.galratra.app.xielifang.mvp.presenter

import com.galratra.app.xielifang.mvp.contract.TaskContract

/**
 * 任务 控制器
 */
class TaskPresenter constructor() : TaskContract.AbstractPresenter()
