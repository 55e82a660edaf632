/*
 * Pages through the scene photos of the current project and deletes one by id, with the session
 * token read from BaseApplication at each call.
 */
package com.galratra.work.mvp.model

import com.galratra.work.mvp.contract.ScenePhotoContract

import io.reactivex.Observable

import qsos.library.base.entity.work.ProjectEntity
import qsos.library.base.entity.work.ScenePhotoEntity
import qsos.library.base.mvp.BaseApplication
import qsos.library.netservice.ApiWork
import qsos.library.netservice.http.ApiEngine
import qsos.library.netservice.http.ObservableService

class ScenePhotoModel : ScenePhotoContract.Model {

    private val api: ApiWork = ApiEngine.getInstance("https://work.example:8081/").create(ApiWork::class.java)!!

    /**
     * The project comes from ProjectEntity.entity, so its id must be set before paging; a null id
     * or token throws before the request. The last two query arguments are always null.
     */
    override fun getPage(page: Int?, size: Int?): Observable<ArrayList<ScenePhotoEntity>> =
        ObservableService.setObservable(
            api.getScenePhotoByPage(
                BaseApplication.appContext!!.token!!,
                page,
                size,
                ProjectEntity.entity.id!!,
                null,
                null
            )
        )

    override fun deleteScenePhotoById(scenePhotoId: String) =
        ObservableService.setObservable(
            api.deleteScenePhoto(
                BaseApplication.appContext!!.token!!,
                scenePhotoId
            )
        )
}
