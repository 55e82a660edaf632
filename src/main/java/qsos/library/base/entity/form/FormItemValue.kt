package qsos.library.base.entity.form

import android.arch.persistence.room.Ignore
import com.google.gson.annotations.SerializedName

/**
 * The limits of a form item (how many values, of which type) and its values.
 */
class FormItemValue {
    var limit_min: Int? = null
    var limit_max: Int? = null
    var limit_type: String? = null

    @Ignore
    @SerializedName("value")
    var values: ArrayList<Value>? = null

    @Ignore
    var cascader: CascaderEntity<Value?>? = null
}
