/*
 * Mutable holder linking a FormEntity table to company, project and check-process ids; all
 * properties are nullable and start null.
 */
package qsos.library.base.entity.form

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.FormEntity

class TableFormEntity : BaseEntity {
    var applicationCompanyId: String? = null
    var projectId: String? = null
    var checkProcessId: String? = null
    var table: FormEntity? = null
}
