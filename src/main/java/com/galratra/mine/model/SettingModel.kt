package com.galratra.mine.model

import com.galratra.mine.contract.SettingContract
import io.reactivex.Observable

class SettingModel : SettingContract.Model {
    override fun versionData(): Observable<Any> {
        TODO("not implemented")
    }
}
