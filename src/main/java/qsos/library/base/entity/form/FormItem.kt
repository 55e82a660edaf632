package qsos.library.base.entity.form

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import qsos.library.base.entity.BaseEntity

/**
 * One item of a form: its type, title, hint, whether it is required, and its value limits and values.
 */
@Entity(tableName = "form_item", indices = [Index(value = ["primary_id"], unique = true)])
class FormItem : BaseEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "primary_id")
    var primaryId: Int? = null
    var id: String? = null
    var form_id: String? = null
    var form_item_type: Int? = null
    var form_item_status: String? = null
    var form_item_key: String? = null
    var form_item_hint: String? = null
    var form_item_required: Boolean = false
    var form_item_keyword: String? = null

    @Embedded
    var form_item_value: FormItemValue? = null
}
