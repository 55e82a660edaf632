/*
 * Holds a project name and progress value, both preset to sample defaults; the second constructor
 * replaces only progress.
 */
package qsos.library.base.entity.statistics

import qsos.library.base.entity.BaseEntity

class ProjectStatisticsEntity : BaseEntity {

    var name: String? = "测试开工计划"
    var progress: Float? = 21.05f

    constructor()

    constructor(progress: Float) {
        this.progress = progress
    }
}
