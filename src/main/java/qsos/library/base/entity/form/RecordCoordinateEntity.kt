/*
 * Holds a coordination record with its matter, integer result, outcome text, handling plan,
 * attachments and participants; none of these getters returns null.
 */
package qsos.library.base.entity.form

import java.util.ArrayList

import qsos.library.base.entity.BaseEntity
import qsos.library.base.entity.task.ReceiverEntity
import qsos.library.base.entity.work.FileEntity

class RecordCoordinateEntity : BaseEntity {
    var coordinateMatter: String? = null/*协调事项*/
        get() = field ?: ""
    var coordinateResult: Int? = null
    /**
     * While unset this reads as the fixed placeholder text, and the matter and plan read as empty
     * text; these defaults are not stored.
     */
    var description: String? = null/*协调结果*/
        get() = field ?: "无"
    var approach: String? = null/*处理方案*/
        get() = field ?: ""
    var annexes: ArrayList<FileEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
    var nodeParticipants: ArrayList<ReceiverEntity>? = null
        get() {
            if (field == null) field = ArrayList()
            return field
        }
}
