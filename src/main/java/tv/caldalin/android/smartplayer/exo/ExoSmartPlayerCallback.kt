/*
 * Relays player state, error, video-size and audio-capability events to mCaldalinPlayerListener.
 * State changes go through onStateChanged, which reads the startSeeking and startBuffering flags
 * to decide whether a READY state means a finished seek or a finished buffering period. Errors go
 * through onError, which maps the exception to a numeric code and raises the onError flag. While
 * that flag is true, every later state change is ignored. Callers must invoke setStartSeeking
 * before a seek so that the next READY state is reported as a seek completion.
 */
package tv.caldalin.android.smartplayer.exo

import android.content.Context
import android.util.Log
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player.STATE_BUFFERING
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.Player.STATE_READY
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import tv.caldalin.android.smartplayer.utils.LogUtils
import tv.caldalin.android.smartplayer.SmartPlayer
import tv.caldalin.smlexoplayer.Player

/**
 * Turns player and audio-capability events into mCaldalinPlayerListener callbacks, mostly posted
 * through m_handler.
 */
abstract class ExoSmartPlayerCallback(context: Context) : SmartPlayer(context), Player.Listener, AudioCapabilitiesReceiver.Listener {

    /**
     * Counts unknown-host errors in a row. Any other error that reaches the reporting path in
     * onError resets it to 0.
     */
    internal var countUnknownHostException = 0
    /**
     * Set to true when the player goes IDLE. Anyone can read it, but only this class and its
     * subclasses can write it.
     */
    var isPlayerNeedsPrepare = false
        protected set

    /**
     * Set on entering BUFFERING and cleared when a later READY is handled.
     */
    protected var startBuffering = false
    /**
     * Set by setStartSeeking and cleared by the next READY. While set, that READY takes the seek
     * branch, even if startBuffering is also set.
     */
    protected var startSeeking = false
    protected var firstPreparing = true
    /**
     * Once true, onStateChanged drops every state, including the lastState update.
     */
    protected var onError = false
    /**
     * Starts at 0 and is used only to suppress a repeated ENDED report.
     */
    private var lastState = 0

    init {
        firstPreparing = true
        onError = false
    }

    /**
     * For example, setStartSeeking followed by BUFFERING and then READY gives
     * onBufferingUpdate(false), then onSeekComplete, then onBufferingUpdate(true) after a delay of
     * 250 through postDelayed.
     */
    private fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (!onError) {
            Log.d(TAG, "NEW PLAYER STATE: " + playbackState)

            when (playbackState) {
                STATE_BUFFERING -> {
                    LogUtils.i(TAG, "onBufferingUpdate: false")
                    startBuffering = true
                    // This runs on every BUFFERING state, including repeated ones.
                    m_handler.post { mCaldalinPlayerListener?.onBufferingUpdate(this@ExoSmartPlayerCallback, false) }
                }
                // reported once on entering it, not again when an ended player is paused
                STATE_ENDED -> if (lastState != STATE_ENDED) {
                    LogUtils.i(TAG, "onCompletion")
                    m_handler.post { mCaldalinPlayerListener?.onCompletion(this@ExoSmartPlayerCallback) }
                }
                STATE_IDLE -> {
                    LogUtils.i(TAG, "STATE_IDLE, onError")
                    // The listener sees onPrepared with false, and the flag tells the owner that
                    // the player must be prepared again.
                    isPlayerNeedsPrepare = true
                    m_handler.post { mCaldalinPlayerListener?.onPrepared(this@ExoSmartPlayerCallback, false) }
                }
                STATE_READY -> {
                    if (startSeeking) {
                        LogUtils.i(TAG, "onSeekComplite")
                        startSeeking = false
                        startBuffering = false
                        m_handler.post(Runnable { mCaldalinPlayerListener?.onSeekComplete(this@ExoSmartPlayerCallback) })
                        LogUtils.i(TAG, "onBufferingUpdate: true")
                        m_handler.postDelayed(Runnable { mCaldalinPlayerListener?.onBufferingUpdate(this@ExoSmartPlayerCallback, true) }, 250)
                    } else if (startBuffering) {
                        LogUtils.i(TAG, "onBufferingUpdate: true")
                        startBuffering = false
                        startSeeking = false
                        // This call is not posted, so it runs on the thread that delivered the
                        // state change.
                        mCaldalinPlayerListener?.onBufferingUpdate(this@ExoSmartPlayerCallback, true)
                    }
                }
                else -> LogUtils.i(TAG, "default")
            }
            // Updated after the branch runs, so the ENDED check compares against the previous
            // state.
            lastState = playbackState
        }
    }

    /**
     * Checks run in order, so an ExoPlaybackException whose message contains both patterns maps to
     * 405. An exception that matches nothing keeps code 1. The onError flag is set before the
     * unknown-host early return, so even an error that is only counted still silences later state
     * changes.
     */
    fun onError(e: Exception) {
        LogUtils.i(TAG, "onError " + e.message)
        var errorCode = 1
        onError = true
        if (e is UnsupportedDrmException) {
            errorCode = DRM_UNSUPPOERTED_EXCEPTION_CODE
        } else if (e is HttpDataSource.HttpDataSourceException) {
            errorCode = HTTP_DATA_SOURCE_EXCEPTION_CODE
        } else if (e is ExoPlaybackException && e.message != null && e.message?.contains("HttpDataSource\$HttpDataSourceException")!!) {
            errorCode = HTTP_DATA_DISCONNECT_EXCEPTION_CODE
        } else if (e is ExoPlaybackException && e.message != null && e.message?.contains("UnknownHostException")!!) {
            // unknown host errors are only counted, not reported
            countUnknownHostException++
            return
        }
        // Only errors that are actually reported clear the unknown-host streak.
        countUnknownHostException = 0
        logError(e)
        // The same code is passed as both arguments of the listener's onError.
        val finalErrorCode = errorCode
        m_handler.post(Runnable {
            if (mCaldalinPlayerListener != null) {
                mCaldalinPlayerListener.onError(this@ExoSmartPlayerCallback, finalErrorCode, finalErrorCode)
            }
        })
    }

    /**
     * Picks the text to log: a DRM label for DRM failures, the cause's message for an
     * ExoPlaybackException that has a cause, and otherwise empty. Every kind of error is logged
     * under the tag "DRM_ERROR".
     */
    private fun logError(e: Exception) {
        var errorString : String? = ""
        if (e is UnsupportedDrmException) {
            // Special case DRM failures.
            errorString = if (Util.SDK_INT < 18) "error_drm_not_supported" else if (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME) "error_drm_unsupported_scheme" else "error_drm_unknown"
        } else if (e is ExoPlaybackException && e.cause != null) {
            errorString = e.cause?.message
        }
        Log.e("DRM_ERROR", errorString ?: "")
    }

    override fun onTimelineChanged(reason: Int) {
        Log.d("PlayerListener", "onTimelineChanged:$reason")
    }

    override fun onTracksChanged(trackInfos: Array<Array<Player.TrackInfo?>?>, trackIndices: IntArray) {
        Log.d("PlayerListener", "onTracksChanged:$trackInfos$trackIndices")
        m_handler.post(Runnable { })
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        Log.d("PlayerListener", "onLoadingChanged:$isLoading")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        onStateChanged(playWhenReady, playbackState)
    }

    /**
     * Playback errors take the same path as errors passed to onError directly.
     */
    override fun onPlayerError(e: ExoPlaybackException) {
        onError(e)
    }

    override fun onPositionDiscontinuity(reason: Int) {
        Log.d("PlayerListener", "onPositionDiscontinuity:$reason")
    }

    override fun onSeekProcessed() {
        Log.d("PlayerListener", "onSeekProcessed:")
    }

    /**
     * DRM session errors are only logged. They get no code and do not set the onError flag.
     */
    override fun onDrmSessionManagerError(e: Exception) {
        Log.w(TAG, "onDrmSessionManagerError:", e)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        LogUtils.i(TAG, "onVideoSizeChanged width: $width height: $height")
        m_handler.post(Runnable { mCaldalinPlayerListener?.onVideoSizeChanged(this@ExoSmartPlayerCallback, width, height) })
    }

    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        LogUtils.i(TAG, "onAudioCapabilitiesChanged")
        m_handler.post(Runnable { mCaldalinPlayerListener?.onAudioCapabilitiesChanged() })
    }

    override fun onRenderedFirstFrame() {
    }

    /**
     * This must be called before the seek starts, or the following READY is treated as a plain end
     * of buffering.
     */
    fun setStartSeeking() {
        startSeeking = true
    }

    fun setFirstPreparing() {
        firstPreparing = true
    }

    companion object {
        private val TAG = ExoSmartPlayerCallback::class.java.simpleName

        const val CORRECT_TIME_FOR_EPG = 5000
        /**
         * These are the codes handed to the listener by onError.
         */
        const val HTTP_DATA_SOURCE_EXCEPTION_CODE = 404
        const val HTTP_DATA_DISCONNECT_EXCEPTION_CODE = 405
        const val DRM_UNSUPPOERTED_EXCEPTION_CODE = Int.MAX_VALUE
        const val UNKNOUN_HOST_EXCEPTION_CODE = 111
    }
}
