package qsos.module.form.bean

import qsos.library.base.entity.BaseEntity

/**
 * A row of the person chooser: who, and whether they are chosen (user_cb) and may be changed (user_limit).
 */
class UserEntity(
        var form_item_id: String?,
        var id: String?,
        var user_id: String?,
        var user_name: String?,
        var user_header: String?,
        var user_phone: String?,
        var user_cb: Boolean,
        var user_limit: Boolean
) : BaseEntity
