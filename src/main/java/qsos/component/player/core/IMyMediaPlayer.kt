/*
 * Groups a listener whose onSeekToStart is called when playback finishes.
 */
package qsos.component.player.core

interface IMyMediaPlayer {
    /**
     * 切换播放结束回调
     */
    interface OnSeekToStartListener {
        /**
         * 播放完毕
         */
        fun onSeekToStart()
    }
}
