/*
 * Pairs a province with a city; both start null.
 */
package qsos.library.base.entity.app

import qsos.library.base.entity.BaseEntity

class AreaEntity : BaseEntity {
    var province: Province? = null
    var city: City? = null
}
