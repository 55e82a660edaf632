/*
 * Data holder linking a city to its province by id and by reference.
 */
package qsos.library.base.entity.app

import qsos.library.base.entity.BaseEntity

class City : BaseEntity {
    var id: String? = null
    var city_id: String? = null
    var city: String? = null
    var province_id: String? = null
    var province: Province? = null
}
