package qsos.library.netservice.http.entity

/**
 * A 200 reply that carries no data.
 */
class NormalException(val code: Int, val msg: String?) : RuntimeException(msg)
