/*
 * Three error kinds, by name only, with no values or behaviour.
 */
package qsos.library.base.entity

enum class ErrorCodeEnum {
    APP_EXCEPTION, FAIL_LINK, SOCKET_TIMEOUT
}
