/*
 * Mutable holder for one selectable form entry, with option, user, file and location fields
 * grouped by prefix; every property is nullable and starts null except ck_check.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity

class SelectItem : BaseEntity {
    var id: String? = null

    //是否只读
    var limit_edit: Boolean? = null

    //是否限定编辑范围
    var limit_type: Boolean? = null

    //是否有输入框
    var input_value: Boolean? = null

    //时间戳
    var time: Long? = null

    var ck_id: String? = null
    var ck_name: String? = null
    var ck_value: String? = null
    /**
     * Starts false rather than null, so a new item holds an explicit unchecked value.
     */
    var ck_check: Boolean? = false

    var user_id: String? = null
    var user_name: String? = null
    var user_phone: String? = null
    var user_header: String? = null
    //是否是负责人
    var leadingOfficial: Boolean? = null

    // 图片
    var file_id: String? = null
    var file_name: String? = null
    var file_type: Int? = null
    var file_url: String? = null

    var file_project_type_id: String? = null
    var file_project_type_name: String? = null

    var loc_name: String? = null
}
