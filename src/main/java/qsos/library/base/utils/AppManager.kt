/*
 * A process-wide singleton stack of activities: screens are pushed with addActivity and leave
 * through finishActivity.
 */
package qsos.library.base.utils

import android.app.Activity
import java.util.Stack

/**
 * The stack of open screens.
 */
class AppManager private constructor() {

    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Throws NoSuchElementException when the stack is empty.
     */
    fun currentActivity(): Activity = activityStack.lastElement()

    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }

    fun finishAllActivityExcludeCurrent() {
        val current = activityStack.lastOrNull() ?: return
        // Loops over a copy, since finishActivity removes entries from the stack; identity
        // comparison spares only the top entry.
        ArrayList(activityStack).filter { it !== current }.forEach { finishActivity(it) }
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}
