/*
 * Holds route strings for form screens and form item views, plus one extra key. Every path starts
 * with "/form/"; most add one screen name, while the two item routes add "item/" before theirs.
 * The last constant, "itemId", is not a route but a key that, per its comment, goes with a form
 * item of person type.
 */
package qsos.library.base.routerpath

object FormPath {

    /**
     * Equals the first segment of every path here, so a path moved to another group would need a
     * new prefix.
     */
    const val group = "form"

    const val text_fragment = "/form/text_fragment"

    const val alteration_fragment = "/form/alteration_fragment"

    const val correction_fragment = "/form/correction_fragment"

    const val jl_check_result_form_fragment = "/form/jl_check_result_form_fragment"

    const val handle_coordinate_form_fragment = "/form/handle_coordinate_form_fragment"

    const val record_coordinate_form_fragment = "/form/record_coordinate_form_fragment"

    const val js_check_result_form_fragment = "/form/js_check_result_form_fragment"

    const val payout_fragment = "/form/payout_fragment"

    const val punish_fragment = "/form/punish_fragment"

    const val un_support_fragment = "/form/un_support_fragment"

    const val form_fragment = "/form/form_fragment"

    /**
     * form 列表
     */
    const val form_activity = "/form/form_activity"

    const val form_item_input = "/form/item/input"

    const val form_item_user = "/form/item/user"

    const val rectification_fragment = "/form/rectification_fragment"

    /**
     * 级联选择器
     */
    const val cascader_activity = "/form/cascader_activity"

    /**
     * 单选 多选 列表
     */
    const val select_activity = "/form/select_activity"

    /**
     * 文本
     */
    const val text_activity = "/form/text_activity"

    /**
     * 进度查询
     */
    const val progress_check_activity = "/form/progress_check_activity"

    /**
     * 已选择
     */
    const val selected_activity = "/form/selected_activity"


    /**
     * form item 类型为人员时需要携带此类值
     */
    const val form_item_value_key = "itemId"
}
