/*
 * Room row in table form_item_value: one wide class for every kind of value, where only the fields
 * of the kind in use are filled and form_item_id ties the row to its item. The companion's
 * selectValueList is one mutable list for the whole process, holding both values and file
 * entities, so whatever a screen leaves in it is what the next screen reads until someone clears
 * it.
 */
package qsos.library.base.entity.form

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.work.FileEntity

/**
 * One value of a form item: typed text, a check, a time, a person, a file, a place or a company.
 */
@Entity(tableName = "form_item_value", indices = [Index(value = ["primary_id"], unique = true)])
class Value : BaseEntity {
    /**
     * The database key, distinct from the string id; Room assigns it on insert when it is null.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "primary_id")
    var primaryId: Int? = null
    var id: String? = null
    var form_item_id: String? = null
    var input_value: String? = null
    var ck_id: String? = null
    var ck_name: String? = null
    var ck_value: String? = null
    var ck_check: Boolean = false
    var time: Long? = null
    var user_name: String? = null
    var user_phone: String? = null
    var user_header: String? = null
    var user_id: String? = null
    var file_id: String? = null
    var file_name: String? = null
    var file_type: String? = null
    var file_size: Long? = null
    var file_type_name: String? = null
    var file_url: String? = null
    var file_path: String? = null
    var loc_name: String? = null
    var loc_x: Double? = null
    var loc_y: Double? = null
    var limit_type: String? = null
    var limit_edit: Boolean = false
    var companyId: String? = null
    var companyType: String? = null
    var companyName: String? = null

    /**
     * Not stored by Room, so it is null on a row read back from the table.
     */
    @Ignore
    var fileEntity: FileEntity? = null

    constructor()

    /** A chosen person. */
    @Ignore
    constructor(form_item_id: String?, id: String?, user_name: String?, user_phone: String?, user_header: String?, user_id: String?) {
        this.form_item_id = form_item_id
        this.id = id
        this.user_name = user_name
        this.user_phone = user_phone
        this.user_header = user_header
        this.user_id = user_id
    }

    /**
     * One ArrayList with no locking, shared by every caller; nothing here clears it, so each
     * reader and writer must empty it themselves or old entries stay.
     */
    companion object {
        /** What a select or file screen hands to the next one: values and files. */
        @JvmField
        val selectValueList: ArrayList<BaseEntity> = ArrayList()

        /**
         * Returns the same instance as the field, so a change made through either shows through
         * both.
         */
        fun getSelectValueList(): ArrayList<BaseEntity> = selectValueList
    }
}
