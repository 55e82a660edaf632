/*
 * Holds push message ids and a type; each getter swaps a stored null for a default value, so reads
 * never return null.
 */
package qsos.library.base.entity.app

class JPushEntity{
    var projectId: String? = null
        get() = if (field == null) "" else field!!
    var type: Int? = null
        get() = if (field == null) 0 else field!!
    var processId: String? = null
        get() = if (field == null) "" else field!!
    var messageId: String? = null
        get() = if (field == null) "" else field!!
}
