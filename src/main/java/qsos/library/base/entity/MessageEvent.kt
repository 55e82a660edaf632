package qsos.library.base.entity

/**
 * Posted through EventBus; code 1 closes every open screen (logout).
 */
data class MessageEvent(val code: Int, val msg: String?, val data: Any?)
