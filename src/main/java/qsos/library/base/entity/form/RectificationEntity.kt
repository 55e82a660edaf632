/*
 * Holds a rectification order: reason, deadline as a Long, check basis, attachments and scored
 * check results; unlike the other forms it does not extend BaseEntity.
 */
package qsos.library.base.entity.form

import java.util.ArrayList

import qsos.library.base.entity.work.FileEntity

class RectificationEntity {
    var reason: String? = null/*整改事由*/
    var deadline: Long? = null/*整改截止日期*/
    var basis: String? = null/*检查依据*/
    var annexes: ArrayList<FileEntity>? = null/*检查附件*/
        get() = field ?: ArrayList()
    var checkResults: ArrayList<CheckResultItem>? = null/*检查结果评分*/
}
