/*
 * Carries a phone number and an integer type, defaulting to 0.
 */
package qsos.library.base.entity.app

class CaptchaForm {
    var phone: String? = null
    var type = 0
}
