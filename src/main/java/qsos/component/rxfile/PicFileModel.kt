package qsos.component.rxfile

import android.app.Activity
import io.reactivex.Observable
import java.io.File

import qsos.library.base.mvp.BaseModel

/**
 * Model side of file picking. The type argument selects the media kind, and the whole selection
 * arrives as one list.
 */
interface PicFileModel : BaseModel {

    /**
     * 挑一个或多个文件并通过观察者返回Files列表。 还可以通过FileType提供要选择的文件类型
     *
     * @param activity Android Activity
     * @param type     请求文件的媒体类型, @TYPE
     * @return 在Observer观察下File List
     */
    fun getFiles(activity: Activity, type: RxFileUtils.TYPE): Observable<List<File>>
}
