/*
 * Holds video routes with single-segment paths and a separate "video" module name.
 */
package qsos.library.base.routerpath

object RouterPath {

    const val path_video_main = "/video_main"

    const val path_video_details = "/video_details"

    const val module_video = "video"
}
