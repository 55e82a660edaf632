/*
 * Application subclass that adds nothing beyond BaseApplication; onCreate only delegates to super.
 */
package module

import qsos.library.base.mvp.BaseApplication

class FormApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
    }
}
