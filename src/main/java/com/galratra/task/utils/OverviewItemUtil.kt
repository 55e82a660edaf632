/*
 * Builds the list of overview entries for one menu category, pairing each label with an icon and,
 * for most entries, a count. Counts are read from the shared TaskCountEntity. The one method
 * creates that entity if it is absent and clears it to null before returning, so a caller must
 * store fresh counts with TaskCountEntity.setEntity right before each call. Every category starts
 * with a pending entry and an all entry. The entries after those depend on the category and, for
 * several categories, on the current user's companyType. The list order is the order of the add
 * calls.
 */
package com.galratra.task.utils

import com.galratra.task.R
import qsos.library.base.entity.app.UserEntity
import qsos.library.base.entity.task.TaskCountEntity
import qsos.library.base.entity.task.TaskOverviewItem
import qsos.module.common.view.utils.MenuEnum
import qsos.module.common.view.utils.MenuEnum.*

/**
 * 按菜单类型生成概览项列表
 */
object OverviewItemUtil {
    // Returns a new list on each call. A null tag matches no named case and falls to the else
    // branch, so it gets the default layout. Any count read that yields null throws
    // NullPointerException instead of defaulting to zero.
    fun getOverViewListByTag(tag: MenuEnum?): ArrayList<TaskOverviewItem> {
        val list: ArrayList<TaskOverviewItem> = ArrayList()
        // Guarantees that getEntity is non-null for the reads below. When nothing was stored,
        // counts come from a freshly constructed TaskCountEntity, so its default field values
        // decide whether an elvis throws.
        if (null == TaskCountEntity.getEntity()) {
            TaskCountEntity.setEntity(TaskCountEntity())
        }
        // Exactly one branch runs, and it appends its entries in sequence.
        when (tag) {
            TASK, TASK_COMPANY -> {
                // In every branch the pending entry is the only one given showHint. It and the all
                // entry are the only ones given setPosition_2, with 0 and 1 respectively.
                list.add(TaskOverviewItem(1, "待处理", 0)
                        .setImgSrc_2(R.drawable.task_pending)
                        .setPosition_2(0)
                        .setCount(TaskCountEntity.getEntity()?.waitNumber ?: throw NullPointerException())
                        .showHint())
                // The all entry never receives a count, in this branch or any other.
                list.add(TaskOverviewItem(1, "全部", 1)
                        .setImgSrc_2(R.drawable.task_complete)
                        .setPosition_2(1))
                // TASK and TASK_COMPANY share this layout. It is the only one with an entry
                // counted from responsibleNumber, and it always yields five entries whatever the
                // companyType.
                list.add(TaskOverviewItem(2, "我负责的", 2)
                        .setImgSrc_2(R.drawable.task_orange_left_circle)
                        .setCount(TaskCountEntity.getEntity()?.responsibleNumber
                                ?: throw NullPointerException()))
                list.add(TaskOverviewItem(2, "我参与的", 3)
                        .setImgSrc_2(R.drawable.task_green_left_circle)
                        .setCount(TaskCountEntity.getEntity()?.principalNumber
                                ?: throw NullPointerException()))
                list.add(TaskOverviewItem(2, "我发布的", 3)
                        .setImgSrc_2(R.drawable.task_blue_left_circle)
                        .setCount(TaskCountEntity.getEntity()?.releaseNumber
                                ?: throw NullPointerException()))
            }
            // PUNISH shows three fixed entries and adds a fourth only for certain company types,
            // checked below.
            PUNISH -> {
                list.add(TaskOverviewItem(1, "待处理", 0)
                        .setCount(TaskCountEntity.getEntity()?.waitNumber ?: throw NullPointerException())
                        .setImgSrc_2(R.drawable.task_to_be_penalize)
                        .setPosition_2(0).showHint())
                list.add(TaskOverviewItem(1, "全部", 1)
                        .setImgSrc_2(R.drawable.task_complete)
                        .setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2)
                        .setCount(TaskCountEntity.getEntity()?.principalNumber
                                ?: throw NullPointerException())
                        .setImgSrc_2(R.drawable.task_green_left_circle))
                // Only the construction and supervision cases add the initiated entry, and both
                // add identical content. Any other companyType, including null, matches no case.
                // So a supervision user gets four entries and an execute user gets three.
                when (UserEntity.getEntity().companyType) {
                    "construction" -> list.add(TaskOverviewItem(2, "我发起的", 3)
                            .setCount(TaskCountEntity.getEntity()?.releaseNumber
                                    ?: throw NullPointerException())
                            .setImgSrc_2(R.drawable.task_blue_left_circle))
                    "supervision" -> list.add(TaskOverviewItem(2, "我发起的", 3)
                            .setCount(TaskCountEntity.getEntity()?.releaseNumber
                                    ?: throw NullPointerException())
                            .setImgSrc_2(R.drawable.task_blue_left_circle))
                }
            }
            // MEASURE uses the same three fixed entries, with its own icon for pending.
            MEASURE -> {
                list.add(TaskOverviewItem(1, "待处理", 0).setCount(TaskCountEntity.getEntity()?.waitNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_to_be_implement).setPosition_2(0).showHint())
                list.add(TaskOverviewItem(1, "全部", 1).setImgSrc_2(R.drawable.task_complete).setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2).setCount(TaskCountEntity.getEntity()?.principalNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_green_left_circle))
                // This condition is the reverse of the PUNISH rule: the initiated entry appears
                // only when companyType equals execute, so construction and supervision users get
                // three entries here.
                if (UserEntity.getEntity().companyType == "execute") {
                    list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
                }
            }
            // MEETING always yields four entries, independent of companyType.
            MEETING -> {
                list.add(TaskOverviewItem(1, "待处理", 0).setPosition_2(0).setCount(TaskCountEntity.getEntity()?.waitNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_to_be_meeting).showHint())
                list.add(TaskOverviewItem(1, "全部", 1).setImgSrc_2(R.drawable.task_complete).setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2).setCount(TaskCountEntity.getEntity()?.principalNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_green_left_circle))
                list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
            }
            // CHECK reuses the pending icon that TASK uses rather than a category-specific one.
            CHECK -> {
                list.add(TaskOverviewItem(1, "待处理", 0).setImgSrc_2(R.drawable.task_pending).setPosition_2(0).setCount(TaskCountEntity.getEntity()?.waitNumber
                        ?: throw NullPointerException()).showHint())
                list.add(TaskOverviewItem(1, "全部", 1).setImgSrc_2(R.drawable.task_complete).setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2).setImgSrc_2(R.drawable.task_green_left_circle).setCount(TaskCountEntity.getEntity()?.principalNumber
                        ?: throw NullPointerException()))
                // The gated entry here is labelled with the released wording, as in TASK, instead
                // of the initiated wording. It is still limited to supervision and construction
                // users.
                when (UserEntity.getEntity().companyType) {
                    "supervision" -> list.add(TaskOverviewItem(2, "我发布的", 3).setImgSrc_2(R.drawable.task_blue_left_circle).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()))
                    "construction" -> list.add(TaskOverviewItem(2, "我发布的", 3).setImgSrc_2(R.drawable.task_blue_left_circle).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()))
                }
            }
            // RECTIFICATION follows the PUNISH pattern: three fixed entries plus an initiated
            // entry gated on companyType.
            RECTIFICATION -> {
                list.add(TaskOverviewItem(1, "待处理", 0).setImgSrc_2(R.drawable.task_to_be_implement).setCount(TaskCountEntity.getEntity()?.waitNumber
                        ?: throw NullPointerException()).setPosition_2(0).showHint())
                list.add(TaskOverviewItem(1, "全部", 1).setImgSrc_2(R.drawable.task_complete).setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2).setCount(TaskCountEntity.getEntity()?.principalNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_green_left_circle))
                when (UserEntity.getEntity().companyType) {
                    "supervision" -> list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
                    "construction" -> list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
                }
            }
            // CORRECTION has the same layout and gating as RECTIFICATION.
            CORRECTION -> {
                list.add(TaskOverviewItem(1, "待处理", 0).setImgSrc_2(R.drawable.task_to_be_implement).setCount(TaskCountEntity.getEntity()?.waitNumber
                        ?: throw NullPointerException()).setPosition_2(0).showHint())
                list.add(TaskOverviewItem(1, "全部", 1).setImgSrc_2(R.drawable.task_complete).setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2).setCount(TaskCountEntity.getEntity()?.principalNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_green_left_circle))
                // The supervision case unwraps the entity with its own elvis before reading
                // releaseNumber. A null entity or a null field still ends in NullPointerException,
                // the same outcome as the construction case.
                when (UserEntity.getEntity().companyType) {
                    "supervision" -> list.add(TaskOverviewItem(2, "我发起的", 3).setCount((TaskCountEntity.getEntity()
                            ?: throw NullPointerException()).releaseNumber
                            ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
                    "construction" -> list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
                }
            }
            // COORDINATE always yields four entries, like MEETING, with no companyType check.
            COORDINATE -> {
                list.add(TaskOverviewItem(1, "待处理", 0).setImgSrc_2(R.drawable.task_to_be_coordinate).setCount(TaskCountEntity.getEntity()?.waitNumber
                        ?: throw NullPointerException()).setPosition_2(0).setPosition_2(0).showHint())
                list.add(TaskOverviewItem(1, "全部", 1).setImgSrc_2(R.drawable.task_complete).setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2).setCount(TaskCountEntity.getEntity()?.principalNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_green_left_circle))
                list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
            }
            else -> {
                // Default layout for every other tag and for null. It uses the same construction
                // and supervision gating as PUNISH.
                list.add(TaskOverviewItem(1, "待处理", 0).setCount(TaskCountEntity.getEntity()?.waitNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_to_be_implement).setPosition_2(0).showHint())
                list.add(TaskOverviewItem(1, "全部", 1).setImgSrc_2(R.drawable.task_complete).setPosition_2(1))
                list.add(TaskOverviewItem(2, "我参与的", 2).setCount(TaskCountEntity.getEntity()?.principalNumber
                        ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_green_left_circle))
                // As in PUNISH, the fourth entry exists only for supervision and construction
                // users.
                when (UserEntity.getEntity().companyType) {
                    "supervision" -> list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
                    "construction" -> list.add(TaskOverviewItem(2, "我发起的", 3).setCount(TaskCountEntity.getEntity()?.releaseNumber
                            ?: throw NullPointerException()).setImgSrc_2(R.drawable.task_blue_left_circle))
                }
            }
        }
        // Clearing the shared entity means the stored counts serve one call only. A later call
        // without a new setEntity builds from a default entity. If a count read threw above, this
        // line is never reached and the old entity stays set.
        TaskCountEntity.setEntity(null)
        // The caller owns the returned list; nothing here keeps a reference to it.
        return list
    }
}
