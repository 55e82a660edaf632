/*
 * Holds a penalty order as nullable fields, with FileEntity attachments, NodeEntity workflow steps
 * and a list of penalty-basis strings. The deadline, gmtCreate and completeTime getters never
 * return null: when no value is stored, each read returns the current system time, so two reads of
 * an unset field can differ. isExecutor and executor are plain JVM fields with no generated
 * accessors.
 */
package qsos.library.base.entity.task

import java.util.ArrayList
import kotlin.jvm.JvmField
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 惩罚单实体
 */
class PenalizeEntity : BaseEntity {
    var id: String? = null                      //惩罚单id
    var name: String? = null                   //惩罚单标题
    var content: String? = null                 //惩罚原因
    var punishAmount: Double? = null            //惩罚金额
    /**
     * A missing deadline reads as "now", so callers cannot tell an unset deadline from one that
     * falls due at this moment.
     */
    var deadline: Long? = null                  //截止时间
        get() = if (field == null) System.currentTimeMillis() else field!!
    var annexes: ArrayList<FileEntity>? = null  //惩罚单的附件
    var createUserName: String? = null          //创建的人
    var gmtCreate: Long? = null
        get() = field ?: System.currentTimeMillis()
    var completeTime: Long? = null
        get() = field ?: System.currentTimeMillis()

    var gmtModified: Long? = null               //最后一次修改的日期

    /**
     * Exposed as a raw field, so Java code reads and writes isExecutor directly rather than
     * through a getter.
     */
    @JvmField
    var isExecutor: Boolean? = null               //是否是执行人
    @JvmField
    var executor: Boolean? = null
    var projectId: String? = null               //关联的项目 id
    var projectName: String? = null             //关联的项目
    var punishStage: String? = null             //惩罚所处项目节点

    var runStatus: Int? = null                  //任务处理状态：2 处理中   7 已完成
    var processStatus: Int? = null              //任务的处理状态：0 已作废   1 处理中   2 审核中   4 审核通过   5 审核驳回   6 审核不通过   7 已完成

    var taskNodes: ArrayList<NodeEntity>? = null      //任务的办事流程节点实体

    var applicationCompanyName: String? = null  //任务发起方单位名称

    var punishBasis: ArrayList<String>? = null  //惩罚依据

    var punishCompanyName: String? = null       //惩罚单位名称
    var taskInstanceId: String? = null          //任务id


}
