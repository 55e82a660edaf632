/*
 * Contract for a playback control bar that is bound to a MediaPlayerControl, with calls to enable
 * it, refresh progress and show or hide it.
 */
package qsos.component.player.core

import android.widget.MediaController

/**
 * 播放控制
 */
interface IMediaController {
    fun setMediaPlayer(player: MediaController.MediaPlayerControl)
    fun setEnabled(enabled: Boolean)
    fun progress()
    fun isShowing(): Boolean
    fun start()
    fun stop()
    fun show()
    fun showWithAutoHide()
    fun hide()
}
