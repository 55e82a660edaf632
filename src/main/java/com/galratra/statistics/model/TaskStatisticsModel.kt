/*
 * Implements the task statistics model contract; data() does nothing and returns Unit.
 */
package com.galratra.statistics.model

import com.galratra.statistics.contract.TaskStatisticsContract

class TaskStatisticsModel : TaskStatisticsContract.Model {

    override fun data() {

    }
}
