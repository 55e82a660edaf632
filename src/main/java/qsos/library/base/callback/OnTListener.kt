/*
 * Single-method callback that hands one item of type T to the listener.
 */
package qsos.library.base.callback

interface OnTListener<T> {
    fun getItem(item: T)
}
