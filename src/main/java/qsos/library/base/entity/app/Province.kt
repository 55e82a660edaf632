/*
 * Holds one province record with an id, province_id and province string.
 */
package qsos.library.base.entity.app

import qsos.library.base.entity.BaseEntity

class Province : BaseEntity{
    var id            : String? = null
    var province_id            : String? = null
    var province            : String? = null
}
