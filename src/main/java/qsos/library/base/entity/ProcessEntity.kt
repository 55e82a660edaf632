/*
 * Mutable holder for a workflow process form: project, company and task ids, a FormEntity, and
 * string form contents.
 */
package qsos.library.base.entity

/*
 * <p>工作流进程表单</p>
 */
class ProcessEntity {
    var projectId: String? = null
    var applicationCompanyId: String? = null
    var taskInstanceId: String? = null
    var formType: String? = null
    var table: FormEntity? = null
    var formValue: String? = null//结构化表单控件值
    var formJson: String? = null//结构化表单内容，json格式
}
