package qsos.library.base.entity.task

import android.text.TextUtils
import java.util.ArrayList
import kotlin.jvm.JvmField
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * 任务请款实体
 */
class PayoutEntity : BaseEntity {
    var id: String? = null                      //请款id
    var name: String? = null                   //请款标题
    /**
     * Null or empty content reads back as "无"; the stored field keeps its raw value.
     */
    var content: String? = null                 //请款详情
        get() = if (TextUtils.isEmpty(field)) "无" else field

    var amount: String? = null                  //请款金额
    var deadline: Long? = null                  //请款任务的截止时间
    var annexes: ArrayList<FileEntity>? = null  //请款的附件
    var createUserName: String? = null          //创建的人
    /**
     * An unset creation time reads as the current time, so reads are never null and each one gives
     * a new value.
     */
    var gmtCreate: Long? = null                 //创建日期
        get() = field ?: System.currentTimeMillis()

    var gmtModified: Long? = null               //最后一次修改的日期
    var createUserId: String? = null            //创建请款任务的用户id
    var planId: String? = null              //关联的节点id
    var planName: String? = null

    /**
     * Exposed as a plain public field under this name; it is separate from executor, and the two
     * can disagree.
     */
    @JvmField
    var isExecutor: Boolean? = null             //是否是执行人
    var executor: Boolean? = null
    var projectId: String? = null               //关联的项目 id
    /**
     * The code is a string: "1" means paid, so no withdrawal is possible, and "0" means not paid.
     */
    var paid: String? = null                    //是否可以撤回：1 已经支付，不能撤回   0 未支付，可以撤回
    var projectName: String? = null             //关联的项目

    var stage: String? = null                   //项目阶段

    var runStatus: Int? = null                  //任务处理状态：2 处理中   7 已完成
    var processStatus: Int? = null              //任务的处理状态：0 已作废   1 处理中   2 审核中   4 请款通过   5 请款驳回   6 请款审核不通过   7 已完成
    var processType: Int? = null                //处理类型：0审批 ，1验收 ，3退回关闭


    var taskNodes: ArrayList<NodeEntity>? = null      //请款的办事流程节点实体

    var applicationCompanyName: String? = null  //任务发起方单位名称

    var taskInstanceId: String? = null          //任务id

    var enableExportResultReport: Boolean? = null   //是否可以导出成果报告：true可以查看，false不可以

}
