/*
 * Cascader model for the form module; it holds an ApiTask client built for the form API host.
 */
package qsos.module.form.model

import io.reactivex.Observable

import qsos.library.netservice.ApiTask
import qsos.library.netservice.http.ApiEngine
import qsos.module.form.contract.CascaderContract

class CascaderModel : CascaderContract.Model {

    private val service = ApiEngine.getInstance("https://form-api.example:8081/").create(
        ApiTask::class.java
    )

    override fun getCascader(limitType: String): Observable<String> {
        TODO()
    }
}
