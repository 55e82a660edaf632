/*
 * Collects registration form values (name, captcha, password, phone, company and sign) plus an
 * optional nested user entity.
 */
package qsos.library.base.entity.app

import qsos.library.base.entity.BaseEntity

class RegisterRequest : BaseEntity{
    var realName: String? = null
    var captcha: String? = null
    var password: String? = null
    var phone: String? = null
    var companyId: String? = null
    var sign: String? = null
    var user: UserEntity? = null
}
