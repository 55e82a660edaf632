/*
 * Holds a penalty record for a contract: reason, amount as text, breached clauses, scored check
 * results and attachments.
 */
package qsos.library.base.entity.form

import java.util.ArrayList

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

class PunishEntity : BaseEntity {
    var contractId: String? = null
    var contractName: String? = null
    var reason: String? = null/*处罚事由*/
    var punishAmount: String? = null/*处罚金额*/
    var defaultClause: ArrayList<String>? = null
    var checkResults: ArrayList<CheckResultItem>? = null
    /**
     * The empty list is not stored, so while unset each read returns a separate new list.
     */
    var annexes: ArrayList<FileEntity>? = null
        get() = field ?: ArrayList()
}
