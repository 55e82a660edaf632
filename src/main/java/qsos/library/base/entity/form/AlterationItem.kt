package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity

/**
 * 变更项目实体类
 */
class AlterationItem : BaseEntity {

    /**
     * 变更序号
     */
    var name: String? = null

    /**
     * 变更内容
     */
    var content: String? = null

    /**
     * 变更前后工程量
     */
    var projectChange: String? = null

    /**
     * 单位
     */
    var unit: String? = null

    /**
     * 变更前后工期
     */
    var durationChange: String? = null

    /**
     * 变更前后造价
     */
    var costChange: String? = null
}
