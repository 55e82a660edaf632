package qsos.library.base.entity.work

import android.net.Uri
import java.io.File
import java.util.Date
import qsos.library.base.entity.BaseEntity

/**
 * 文件
 */
class FileEntity : BaseEntity {
    var id: String? = null
    var form_item_id: String? = null
    var fileName: String? = null
    var name: String? = null
    var uri: Uri? = null
    var filePath: String? = null
        set(value) {
            // A non-empty path also fills file, fileExtension and fileName. For example,
            // "/a/report.pdf" gives "report.pdf" and "pdf". A null or empty path leaves those
            // three unchanged.
            if (!value.isNullOrEmpty()) {
                file = File(value)
                fileExtension = file?.extension
                fileName = file?.name
            }
            field = value
        }

    var fileSize: Long? = null
    var fileExtension: String? = null
        set(value) {
            // Copied into filenameExtension, so the two stay equal unless filenameExtension is
            // written directly.
            field = value
            filenameExtension = value
        }
    var filenameExtension: String? = null  //文件后缀名
    var fileUrl: String? = null
        get() {
            // A null or empty fileUrl reads as "". url below does this only for null.
            return if (field.isNullOrEmpty()) "" else field
        }
    var url: String? = null
        get() {
            return if (field == null) "" else field
        }
    var fileTypeId: String? = null //文件类型id
    var fileType: String? = null //文件类型
    var fileTypeName: String? = null
        get() {
            // A null or empty name reads as "其他附件".
            return if (field.isNullOrEmpty()) "其他附件" else field
        }
    var fileGroup: String? = null //文件分组
    var associationId: String? = null //关联id
    var projectId: String? = null
    var companyName: String? = null
    var companyId: String? = null
    var gmtCreate: Date? = null
    var createUserName: String? = null
    var createUserId: String? = null
    var remark: String? = null


    var fileKey: String? = null
        get() {
            return if (field == null) "" else field
        }

    @Transient // a local file only: never read from or sent as JSON (Gson cannot reflect java.io.File on the JVM host)
    var file: File? = null

    companion object {
        @JvmField
        val entityList: ArrayList<FileEntity> = ArrayList()
        fun getEntityList(): ArrayList<FileEntity> = entityList
    }
}
