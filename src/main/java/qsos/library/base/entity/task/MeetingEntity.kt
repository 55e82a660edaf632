/*
 * Holds one meeting task's data as nullable mutable properties. Several text getters replace null
 * or empty values with one placeholder string, and the time getters fall back to the current time.
 */
package qsos.library.base.entity.task

import android.text.TextUtils

import java.util.ArrayList

import kotlin.jvm.JvmField

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.mine.StaffEntity
import qsos.library.base.entity.work.FileEntity

class MeetingEntity : BaseEntity {
    var id: String? = null
    var projectId: String? = null
    var projectName: String? = null
    var content: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field
    var applicationCompanyName: String? = null
    var taskInstanceId: String? = null
    /**
     * A null start time reads as the moment of the call, so two reads of an unset value give
     * different numbers.
     */
    var beginAt: Long? = null
        get() = field ?: System.currentTimeMillis()
    var deadline: Long? = null
        get() = field ?: System.currentTimeMillis()
    var meetingPlace: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field
    var meetingHost: String? = null
    /**
     * There is no getter default here, so callers must handle a null participant list.
     */
    var meetingParticipants: ArrayList<StaffEntity>? = null
    var annexes: ArrayList<FileEntity>? = null
    var description: String? = null
    /**
     * Follows the same placeholder rule as content and meetingPlace.
     */
    var meetingType: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field
    /**
     * 完成时间
     */
    var completeTime: String? = null
    /**
     * 流程节点
     */
    var taskNodes: ArrayList<NodeEntity>? = null
    /**
     * 流程状态
     */
    var processStatus: Int? = null
    /**
     * 运行状态
     */
    var runStatus: Int? = null
    /**
     * 创建时间
     */
    var gmtCreate: Long? = null
    /**
     * 修改时间
     */
    var gmtModified: Long? = null
    /**
     * Null or empty reads as the placeholder, so this getter never returns null.
     */
    var createUserName: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field
    var name: String? = null
        get() = if (TextUtils.isEmpty(field)) "未知" else field
    @JvmField
    var isExecutor: Boolean? = null
    @JvmField
    var executor: Boolean? = null
}
