package qsos.library.netservice.http.entity

/**
 * A reply whose code is not 200: the server's code and message.
 */
class ServerException(val code: Int, val msg: String?) : RuntimeException(msg)
