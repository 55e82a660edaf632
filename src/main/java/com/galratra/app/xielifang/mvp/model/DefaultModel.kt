/*
 * Empty model that satisfies DefaultContract.Model with no members of its own.
 */
package com.galratra.app.xielifang.mvp.model

import com.galratra.app.xielifang.mvp.contract.DefaultContract

class DefaultModel : DefaultContract.Model
