/*
 * Holds the data of a check-result form: result text and attachments for the progress, quality,
 * safety and other checks, item lists for the first three, the executing, supervising and
 * participating people, and a set of presence flags. Each list property creates and stores an
 * empty list the first time it is read while unset, so callers can add to it directly. The
 * presence flags read as 1 whenever no value has been set.
 */
package qsos.library.base.entity.form

import java.util.ArrayList

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.FileEntity

class JSCheckResultFormEntity : BaseEntity {
    /**
     * The getter writes the new list back into the field, so every later read returns that same
     * instance and additions are kept; assigning null resets it, and the next read makes a fresh
     * empty list.
     */
    var progressCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var progressCheckResult: String? = null
    var progressItems: ArrayList<CheckPlanItem>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var qualityCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var qualityCheckResult: String? = null
    var qualityItems: ArrayList<CheckPlanItem>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var safeCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var safeCheckResult: String? = null
    var safeItems: ArrayList<CheckPlanItem>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var execute: ArrayList<CheckPeopleEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var supervision: ArrayList<CheckPeopleEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var nodeParticipants: ArrayList<ReceiverEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var otherCheckAnnexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var otherCheckResult: String? = null
    /**
     * Unlike the lists, the default of 1 is only returned, never stored, so the field stays null
     * until set, and assigning null makes it read as 1 again.
     */
    var hasDirector: Int? = null
        get() = field ?: 1
    var hasFulltimeSecurityOfficer: Int? = null
        get() = field ?: 1
    var hasProjectManager: Int? = null
        get() = field ?: 1
    var hasSpecialist: Int? = null
        get() = field ?: 1
    var hasSupervisor: Int? = null
        get() = field ?: 1
    var hasTechnicalDirector: Int? = null
        get() = field ?: 1
}
