/*
 * Declares the controls a video player view offers: start, pause, seeking and buffering queries,
 * plus URL playback, definition switching, full-screen toggling, back handling and release.
 */
package com.dalvetor.project.widget.player

/**
 * description:播放器unity
 */
interface PlayerView {

    fun start()

    fun pause()

    fun getDuration(): Int

    fun getCurrentPosition(): Int

    fun seekTo(pos: Int)

    fun isPlaying(): Boolean

    fun getBufferPercentage(): Int

    fun canPause(): Boolean

    fun canSeekBackward(): Boolean

    fun canSeekForward(): Boolean

    //开始播放这个地址
    fun playUrl(url: String)

    //切换分辨率
    fun checkDefinition(url: String)

    //切换到全屏(窗口的时候)，如果是全屏就切换到窗口模式（全屏的时候）
    fun toggleFullScreen()

    fun onBackPressed(): Boolean

    fun resume()

    fun release()
}
