package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 变更单据实体类
 */
class AlterationEntity : BaseEntity {

    /**
     * When unset, the first read stores and returns a new empty list.
     */
    var forms: ArrayList<AlterationItem>? = null
        get() = field ?: ArrayList<AlterationItem>().also { field = it }

    /**
     * 变更前后工期
     */
    var durationChange: String? = null

    /**
     * 变更前后造价
     */
    var costChange: String? = null

    /**
     * 附件资源
     */
    var annexes: ArrayList<FileEntity>? = null
        get() = field ?: ArrayList<FileEntity>().also { field = it }

}
