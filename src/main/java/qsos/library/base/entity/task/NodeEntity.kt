package qsos.library.base.entity.task

import qsos.library.base.entity.BaseEntity

/**
 * 流程节点实体
 */
class NodeEntity : BaseEntity {
    var id: String? = null                      //流程节点id
    var name: String? = null                    //节点名称
    /**
     * Defaults to 0, the create-task stage, so a node built without a position counts as the first
     * stage.
     */
    var position: Int? = 0                    //节点位置：0 创建任务，100 任务执行（流程进行中），200 任务验收（流程进行中），1000 完成（流程状态）
    /**
     * Codes are kept as strings, so compare against "1", not the number 1.
     */
    var result: String? = null                     //节点是否通过：0 否 1 是 5 已重提
    var gmtCreate: Long? = null                 //任务节点发起时间
    var gmtModified: Long? = null             //任务节点处理时间，即审核时间
    var completeTime: Long? = null              //任务节点处理时间
    var completeUser: String? = null            //任务节点处理人
    var executionStatus: Int? = null          //1.审核通过, 2.审核不通过, 3.修改, 4.加签, 5.重新提报(此时退回到某个节点), 6.驳回, 7.批准, 8.不批准  12.转交 13.转交发起

    @JvmName("setPositionFun")
    fun setPosition(value: Int?) {
        this.position = value
    }
}
