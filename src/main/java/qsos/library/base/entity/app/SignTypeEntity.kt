/*
 * Pairs a name with a nullable array of integer values.
 */
package qsos.library.base.entity.app

import qsos.library.base.entity.BaseEntity

class SignTypeEntity(var name: String?, var data: Array<Int?>?) : BaseEntity{
}
