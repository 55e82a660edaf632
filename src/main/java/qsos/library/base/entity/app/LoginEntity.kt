/*
 * Carries login result fields: a message, code, token and user entity.
 */
package qsos.library.base.entity.app

import qsos.library.base.entity.BaseEntity

class LoginEntity : BaseEntity{
    var msg : String? = null
    var code : Int?         = null
    var token : String? = null
    var user     : UserEntity?     = null
}
