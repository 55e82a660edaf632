/*
 * Holds route strings for the app group's screens as compile-time constants; each path is "/app/"
 * followed by one screen name, so the first segment names the group.
 */
package qsos.library.base.routerpath

object AppPath {

    /**
     * Matches each path's first segment; const values are inlined into callers, so a change here
     * needs those callers rebuilt.
     */
    const val group = "app"

    /**
     * 启动页
     */
    const val splash_activity = "/app/splash_activity"

    /**
     * 登录页
     */
    const val login_activity = "/app/login_activity"

    /**
     * 注册页
     */
    const val register_activity = "/app/register_activity"

    /**
     * 找回密码
     */
    const val reset_pwd_activity = "/app/reset_pwd_activity"

    /**
     * 公司列表
     */
    const val company_list_fragment = "/app/company_list_fragment"

    /**
     * 审核
     */
    const val audit_activity = "/app/audit_activity"

    /**
     * 申请公司
     */
    const val apply_company_activity = "/app/apply_company_activity"

    /**
     * 菜单
     */
    const val menu_activity = "/app/menu_activity"

    /**
     * fragment
     */
    const val default_fragment = "/app/default_fragment"
}
