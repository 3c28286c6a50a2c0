/*
 * Adapts a Player from the smlexoplayer library to the SP-suffixed playback calls of
 * ExoSmartPlayerCallback. Callers store the content URL, surface, content, movie and EPG types and
 * DRM settings through setters, then prepareAsyncSP (called directly, or by seekToSP while
 * isPlayerNeedsPrepare is true) builds PlayArgs from that stored state and prepares the player.
 * The inherited isPlayerNeedsPrepare flag gates most queries: while it is true, position,
 * duration, bitrates and play state return defaults instead of reading the player. An audio
 * capabilities receiver is registered on each prepare and unregistered by deinitSp or
 * setErrorState, a nested URL creator rewrites start and end query parameters, and a DRM callback
 * posts provisioning and key requests over HTTP.
 */
package tv.caldalin.android.smartplayer.exo

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.upstream.DataSource
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.UUID
import kotlin.text.Charsets
import tv.caldalin.android.smartplayer.R
import tv.caldalin.android.smartplayer.exo.utils.ExoRenderUtils
import tv.caldalin.android.smartplayer.model.DRMParams
import tv.caldalin.android.smartplayer.model.DrmConfig
import tv.caldalin.android.smartplayer.utils.IntegerUtils
import tv.caldalin.android.smartplayer.utils.LogUtils
import tv.caldalin.smlexoplayer.DebugListener
import tv.caldalin.smlexoplayer.DefaultEventLogger
import tv.caldalin.smlexoplayer.Player
import tv.caldalin.smlexoplayer.Player.MediaDrmCallback
import tv.caldalin.smlexoplayer.Player.PlayArgs
import tv.caldalin.smlexoplayer.Player.UrlCreator

class ExoSmartPlayer(context: Context, private val clientId: String, private val drmConfig: DrmConfig) : ExoSmartPlayerCallback(context) {

    companion object {
        @JvmField
        internal val TAG: String = ExoSmartPlayer::class.java.simpleName
    }

    /**
     * Created once in init and reused: prepareAsyncSP stops and releases this same instance and
     * then prepares it again with fresh PlayArgs.
     */
    val player: Player

    /**
     * Sent as the multi-session CAS option in makePlayArgs; nothing in this class sets it, so it
     * stays false.
     */
    private var isMultisession: Boolean = false
    private var drmUrl: String? = null
    private var drmToken: DRMParams? = null
    private var surface: Surface? = null
    private var audioCapabilitiesReceiver: AudioCapabilitiesReceiver? = null
    /**
     * True from registration in prepareAsyncSP until deinitSp or setErrorState unregisters the
     * receiver, so the receiver is unregistered at most once per registration.
     */
    private var aurioReceiverRegisterd: Boolean = false

    private var movieType: Int = 0
    private var epgType: Int = 0
    private var contentId: Long = 0
    private var contentType: Int = 0
    private var contentUri: Uri? = null
    /**
     * The last PlayArgs handed to player.prepare; setGlobalTimeOffsetSP changes this object after
     * the fact.
     */
    private var playerArgs: PlayArgs? = null

    init {
        player = Player(context)
    }

    /**
     * Debug listener that logs each load's URI, and on failure the IOException as well.
     */
    private val defaultEventLogger = object : DefaultEventLogger() {

        override fun onLoadCompleted(eventTime: DebugListener.EventTime,
                                     loadEventInfo: LoadEventInfo?,
                                     mediaLoadData: MediaLoadData) {
            if (loadEventInfo != null) {
                Log.d("EventLogger", loadEventInfo.uri.toString())
            } else {
                Log.d("EventLogger", "p1.uri uri")
            }
        }

        override fun onLoadError(eventTime: DebugListener.EventTime,
                                 loadEventInfo: LoadEventInfo?,
                                 mediaLoadData: MediaLoadData,
                                 error: IOException, wasCanceled: Boolean) {
            if (loadEventInfo != null) {
                Log.d("EventLogger", loadEventInfo.uri.toString() + "_" + error.toString())
            } else {
                Log.d("EventLogger", "loadEventInfo is null, $error")
            }
        }
    }

    /**
     * playWhenReady is only touched once prepared, but the screen-on flag follows start and pause
     * either way.
     */
    override fun startSP() {
        if (!isPlayerNeedsPrepare) {
            player.playWhenReady = true
        }
        setScreenOnWhilePlayingSP(true)
    }

    override fun pauseSP() {
        if (!isPlayerNeedsPrepare) {
            player.playWhenReady = false
        }
        setScreenOnWhilePlayingSP(false)
    }

    override fun stopSP() {}

    override fun prepareAsyncSP(seek: Long) {
        // A new receiver is created and registered on every prepare, with this class as its
        // listener.
        audioCapabilitiesReceiver = AudioCapabilitiesReceiver(context, this)
        audioCapabilitiesReceiver!!.register()
        aurioReceiverRegisterd = true

        // The player is stopped with a reset and released before listeners are reattached and it
        // is prepared again.
        player!!.stop(true)
        player.release()

        Log.i(TAG, "prepareAsyncSP ${contentUri!!} seek $seek"
                + "playerNeedsPrepare"
                + isPlayerNeedsPrepare)

        player.playWhenReady = true
        // Each listener is removed before it is added, so repeated prepares leave a single
        // registration of the logger and of this callback.
        player.removeDebugListener(defaultEventLogger)
        player.addDebugListener(defaultEventLogger)
        player.removeListener(this)
        player.addListener(this)
        // Forcing the flag true means the block below runs on every call: it clears isOnError,
        // builds args with the requested seek and then marks the player prepared.
        isPlayerNeedsPrepare = true


        if (isPlayerNeedsPrepare) {
            isOnError = false
            playerArgs = makePlayArgs(seek)
            player.prepare(playerArgs!!)
            isPlayerNeedsPrepare = false
        }
        // The stored surface is reattached after prepare; it is null if setSurfaceSP has not been
        // called yet.
        player.setVideoSurface(surface)
    }

    /**
     * Installs a URL creator on the given args that rewrites the start and end query parameters of
     * the URL passed to setUrl, and returns the same args object.
     */
    private fun wowzaUrlCreator(playerArgs: PlayArgs): PlayArgs {
        playerArgs.urlCreator = object : UrlCreator {
            // Default window in seconds (30 minutes), used when modifyUrl gets a non-positive
            // duration.
            private val windowLength: Long = 30 * 60
            private val format = SimpleDateFormat("yyyy-MM-dd-HH:mm:ss")
            private var accepted: Boolean = false
            private var query: String? = null
            private var url: Uri? = null
            private var origUrl: Uri? = null

            override fun setUrl(url: String) {
                origUrl = Uri.parse(url)
                this.url = origUrl
                query = this.url!!.query
                // Rewriting is enabled only when the URL carries both a DVR and a start parameter.
                accepted = this.url!!.getQueryParameter("DVR") != null && this.url!!.getQueryParameter("start") != null
                Log.i(TAG, "set url $url accepted $accepted")
            }

            override fun isUrlAccepted(): Boolean {
                return accepted
            }

            // Start is now plus offsetS seconds when the URL has no start parameter or the offset
            // is negative; for example, offsetS -60 gives one minute ago. Otherwise the original
            // start parameter is parsed and the offset is ignored, and a parse failure leaves
            // start at now. End is start plus durationS, or plus 1800 s when durationS is 0 or
            // less.
            override fun modifyUrl(offsetS: Double, durationS: Double) {
                var starttime: Date? = Date()
                val startparam = origUrl!!.getQueryParameter("start")
                if (startparam == null || offsetS < 0) {
                    starttime = Date(starttime!!.time + (offsetS * 1000).toLong())
                } else {
                    try {
                        starttime = format.parse(startparam)
                    } catch (e: ParseException) {
                        Log.e(TAG, "modify url fail", e)
                    }

                }
                starttime = Date(starttime!!.time)
                val endtime = Date(starttime.time + (if (durationS <= 0) windowLength else durationS.toLong()) * 1000)
                modifyUrl(starttime, endtime)
                Log.i(TAG, "modifyUrl: for offset $offsetS duration $durationS $url")
            }

            // Does nothing unless setUrl accepted the URL.
            override fun modifyUrl(start: Date, end: Date) {
                if (!accepted) {
                    return
                }
                // Keeps the scheme, authority and path of the current URL with the query string
                // captured in setUrl, its start and end values set from the given dates.
                val q = query?.split("&")?.joinToString("&") {
                    when (it.substringBefore("=")) {
                        "start" -> "start=" + format.format(start)
                        "end" -> "end=" + format.format(end)
                        else -> it
                    }
                }
                val result = Uri.Builder()
                        .scheme(url!!.scheme)
                        .encodedAuthority(url!!.authority)
                        .encodedPath(url!!.path)
                        .encodedQuery(q)
                        .build()
                url = result
            }

            // Returns the URL's start parameter as epoch seconds, or 0.0 when it is missing or
            // cannot be parsed with the same pattern.
            override fun getStartTimeS(currentUrl: String): Double {
                val uri = Uri.parse(currentUrl)
                val startparam = uri.getQueryParameter("start")
                if (startparam != null) {
                    try {
                        val start = format.parse(startparam)
                        return start.time / 1000.0
                    } catch (e: ParseException) {
                        Log.e(TAG, "getStartTimeS url fail", e)
                    }

                }
                return 0.0
            }

            // Returns the current rewritten URL at once, without waiting for msec.
            override fun waitForUrl(msec: Int): String {
                return url!!.toString()
            }

            override fun defaultTimeout(): Int {
                return 1000
            }

            override fun isPauseLive(): Boolean {
                return true
            }
        }
        return playerArgs
    }

    /**
     * Only stores the URI; nothing is loaded until prepareAsyncSP builds PlayArgs from it.
     */
    override fun setDataSourceSP(m_currentUrl: String) {
        LogUtils.d(TAG, " -----> setDataSourceSP")
        contentUri = Uri.parse(m_currentUrl)
    }

    /**
     * Kept so prepareAsyncSP can reattach the surface after it re-prepares the player.
     */
    override fun setSurfaceSP(surface: Surface) {
        LogUtils.d(TAG, " -----> setSurfaceSP")
        this.surface = surface
        player.setVideoSurface(surface)
        if (isPlayerNeedsPrepare) {
        }
    }

    override fun getDurationSP(): Int {
        LogUtils.d(TAG, " -----> getDurationSP")
        // The player's duration is narrowed to Int; 0 while unprepared.
        return if (!isPlayerNeedsPrepare) player!!.duration.toInt() else 0
    }

    /**
     * When unprepared, the seek becomes the start position of a fresh prepare; both branches
     * report true.
     */
    override fun seekToSP(seek: Long): Boolean {
        LogUtils.d(TAG, " -----> seekToSP playerNeedsPrepare" + isPlayerNeedsPrepare)
        return if (!isPlayerNeedsPrepare) {
            player!!.seekTo(seek)
            true
        } else {
            prepareAsyncSP(seek)
            true
        }
    }

    override fun shutdownPlayerSP() {

    }

    override fun setReinitSysplayerOnSeekSP(enable: Boolean) {

    }

    override fun isPlayingSP(): Boolean {
        LogUtils.d(TAG, " -----> isPlayingSP")
        if (!isPlayerNeedsPrepare && player != null && player!!.isPlaying) {
            return true
        }
        return false
    }

    override fun getCurrentPositionSP(): Long {
        LogUtils.d(TAG, " -----> getCurrentPositionSP")
        return if (!isPlayerNeedsPrepare && player != null) {
            player!!.currentPosition
        } else 0
    }

    /**
     * When prepared, releasePlayer also clears drmToken; otherwise the player is released and the
     * token is kept.
     */
    override fun deinitSp() {
        LogUtils.d(TAG, " -----> deinitSp")
        if (aurioReceiverRegisterd) {
            audioCapabilitiesReceiver!!.unregister()
            aurioReceiverRegisterd = false
        }
        if (!isPlayerNeedsPrepare) {
            releasePlayer()
        } else {
            player.release()
        }
    }

    /**
     * Collects bitrates of tracks of type 1, skipping tracks with no info, no format or
     * Format.NO_VALUE. Returns an empty array while unprepared.
     */
    override fun getAvailableBitratesSP(): IntArray {
        LogUtils.d(TAG, " -----> getAvailableBitratesSP")
        if (!isPlayerNeedsPrepare) {
            if (player != null) {
                val trackCount = player.getTrackCount(1)
                val trackList = ArrayList<Int>()
                for (i in 0 until trackCount) {
                    val trackInfo = player.getTrackInfo(1, i)
                    if (null != trackInfo && null != trackInfo.format) {
                        val bitrate = trackInfo.format.bitrate
                        if (bitrate != Format.NO_VALUE) {
                            trackList.add(bitrate)
                        }
                    }
                }
                return IntegerUtils.convertIntegers(trackList)
            }
        }
        return IntArray(0)
    }

    /**
     * The offset is only logged; the URL is stored exactly as setDataSourceSP does.
     */
    override fun setDataSourceOffsetSP(m_currentUrl: String, msecOffset: Long) {
        LogUtils.d(TAG, " -----> setDataSourceOffsetSP $m_currentUrl msecOffset $msecOffset")
        setDataSourceSP(m_currentUrl)

    }

    override fun selectBitrateSP(bitrate: Int) {
        LogUtils.d(TAG, " -----> selectBitrateSP")
        // Track type 1 is the same type that getAvailableBitratesSP reads.
        val index = ExoRenderUtils.getTrackPositionByBitrate(player, bitrate)
        player!!.setSelectedTrack(1, index)
    }

    /**
     * Does nothing while unprepared. Clearing drmToken makes the next makePlayArgs fall back to
     * drmUrl unless setDrmToken is called again.
     */
    fun releasePlayer() {
        if (!isPlayerNeedsPrepare) {
            player!!.release()
            drmToken = null
        }
    }

    /**
     * Converts seconds to milliseconds, e.g. 5 becomes 5000. It only affects the last built args,
     * so there is no effect before the first prepare.
     */
    override fun setGlobalTimeOffsetSP(secOffset: Int) {
        if (playerArgs != null) {
            playerArgs!!.globalTimeOffsetMs = secOffset * 1000L
        }
    }

    fun setContentId(contentId: Long) {
        this.contentId = contentId
    }

    fun setContentType(contentType: Int) {
        this.contentType = contentType
    }

    fun setMovieType(movieType: Int) {
        this.movieType = movieType
    }

    fun setEpgType(epgType: Int) {
        this.epgType = epgType
    }

    /**
     * Marks the player unprepared so that queries return defaults and the next seekToSP
     * re-prepares, and drops the audio receiver registration.
     */
    fun setErrorState() {
        if (aurioReceiverRegisterd) {
            audioCapabilitiesReceiver!!.unregister()
            aurioReceiverRegisterd = false
        }
        isPlayerNeedsPrepare = true
    }

    fun setDrmKeyUrl(drmUrl: String) {
        this.drmUrl = drmUrl
    }

    fun setDrmToken(drmToken: DRMParams?) {
        this.drmToken = drmToken
    }

    override fun setAudioStreamTypeSP(streamMusic: Int) {}

    override fun setSwitchWorkaroundSP(enable: Boolean) {

    }

    override fun getDownloadingBitrateIdxSP(): Int {
        return 0
    }

    override fun isLiveSP(): Boolean {
        return false
    }

    override fun setDecodingTypeSP(type: Int) {

    }

    override fun onAdRegionsChanged() {}


    /**
     * Builds args from the stored URI, seek and content type; contentUri must have been set
     * through setDataSourceSP.
     */
    private fun makePlayArgs(seek: Long): PlayArgs {
        val playArgs = PlayArgs(contentUri!!.toString(), seek, contentType)

        // pauseLive is false for recordings (movieType 1) or archive items (epgType 2), and true
        // otherwise. For example, movieType 0 with epgType 2 gives false.
        val isRecording = movieType == 1
        val isArchive = epgType == 2
        if (isRecording || isArchive) {
            playArgs.pauseLive = false
        } else {
            playArgs.pauseLive = true
        }

        playArgs.casOptions = HashMap()

        playArgs.mediaType = 0

        // With no token, or an empty one, only server-url is set, taken from drmUrl if present. A
        // non-empty token instead selects widevine with the token's own server, the token and the
        // multi-session flag.
        if (drmToken == null || TextUtils.isEmpty(drmToken!!.drmToken)) {
            Log.i(TAG, "drmToken not null setup drmUrl")
            if (drmUrl != null) {
                playArgs.casOptions["server-url"] = drmUrl!!
            }
        } else {
            Log.i(TAG, "drmToken is null setup mediaType")
            playArgs.casOptions["type"] = "widevine"
            playArgs.casOptions["server-url"] = drmToken!!.drmServer
            playArgs.casOptions["token"] = drmToken!!.drmToken

            playArgs.casOptions["multi-session"] = java.lang.Boolean.toString(isMultisession)
        }

        Log.i(TAG, "PlayArgs stream:" + playArgs.uri.toString())
        Log.i(TAG, "           seek:" + seek)
        Log.i(TAG, "      mediaType:" + playArgs.mediaType)
        Log.i(TAG, "      pauseLive:" + playArgs.pauseLive)
        Log.i(TAG, "      offset:" + playArgs.offsetMs)
        Log.i(TAG, "       drmToken:" + drmToken)
        Log.i(TAG, "         drmUrl:" + drmUrl)

        return playArgs
    }

    /**
     * DRM callback that sends provisioning and key requests as HTTP POSTs through executePost.
     */
    private val mediaDrmCallback = object : MediaDrmCallback {

        // The request data, decoded as UTF-8, is appended to the default URL as a signedRequest
        // parameter, and the POST is sent without a body.
        override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
            val url = request.defaultUrl + "&signedRequest=" + String(request.data,
                    Charsets.UTF_8)
            return executePost(url, null, null)
        }

        // Uses the license URL from the request, falling back to drmUrl when it is null or empty;
        // the request bytes form the POST body.
        override fun executeKeyRequest(uuid: UUID, request: ExoMediaDrm.KeyRequest): ByteArray {
            var url: String? = request.licenseServerUrl
            if (TextUtils.isEmpty(url)) {
                url = drmUrl
            }
            return executePost(url, request.data, null)
        }

        // doOutput is enabled only when there is a body. The whole response is read into memory,
        // the stream is closed and the connection is disconnected in finally blocks even when an
        // IOException propagates.
        @Throws(IOException::class)
        fun executePost(url: String?, data: ByteArray?,
                        requestProperties: Map<String, String>?): ByteArray {
            var urlConnection: HttpURLConnection? = null
            try {
                urlConnection = URL(url).openConnection() as HttpURLConnection
                urlConnection.requestMethod = "POST"
                urlConnection.doOutput = data != null
                urlConnection.doInput = true
                if (requestProperties != null) {
                    for ((key, value) in requestProperties) {
                        urlConnection.setRequestProperty(key, value)
                    }
                }
                if (data != null) {
                    val out = urlConnection.outputStream
                    try {
                        out.write(data)
                    } finally {
                        out.close()
                    }
                }
                val ist = urlConnection.inputStream
                try {
                    return toByteArray(ist)
                } finally {
                    closeQuietly(ist)
                }
            } finally {
                urlConnection?.disconnect()
            }
        }

        // Closes the source and swallows IOException; null is a no-op.
        fun closeQuietly(dataSource: DataSource?) {
            try {
                dataSource?.close()
            } catch (ioe: IOException) {
                // Ignore.
            }

        }

        // Same as above for any Closeable.
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
            }

        }

        // Copies the stream in 4096-byte chunks until read returns -1. The caller owns the stream
        // and must close it.
        @Throws(IOException::class)
        fun toByteArray(input: InputStream): ByteArray {
            val buffer = ByteArray(4096)
            val output = ByteArrayOutputStream()
            var bytesRead = input.read(buffer)
            while (bytesRead != -1) {
                output.write(buffer, 0, bytesRead)
                bytesRead = input.read(buffer)
            }
            return output.toByteArray()
        }
    }

    private fun initInternalLogger() {}

    /**
     * Collects CAS options from the client id and config; the key path is resolved through
     * getCASKeyPath, which may copy a bundled key into app storage first.
     */
    protected fun initCASFull(clientId: String, drmConfig: DrmConfig) {
        val options = HashMap<String, String>()
        options["-clientid"] = clientId
        options["-clienttype"] = drmConfig.clientType
        options["-keyid"] = drmConfig.idKey
        options["-keypath"] = getCASKeyPath(drmConfig.keyPath)
        options["-serverurl"] = drmConfig.serverUrl
    }

    /**
     * Always returns the path of keyFile under filesDir. An existing file is returned as is.
     * Otherwise a matching raw resource is copied there first. No matching resource, or an
     * IOException during the copy, still returns the path.
     */
    private fun getCASKeyPath(keyFile: String): String {
        val keyPath = context.filesDir.toString() + "/" + keyFile

        val f = File(keyPath)
        if (f.exists()) return keyPath

        try {
            val inStream = this.getInputByKeyFile(keyFile)
            if (inStream != null) {

                inStream.use {
                    // The copy is done as text, with reader and writer in the default charset;
                    // reading stops when read returns -1 at end of stream.
                    val ir = InputStreamReader(inStream)
                    val fOs = context.openFileOutput(keyFile, Context.MODE_PRIVATE)
                    OutputStreamWriter(fOs).use { outStream ->

                        val buf = CharArray(512)
                        var len = ir.read(buf)

                        while (len > 0) {
                            outStream.write(buf, 0, len)
                            len = ir.read(buf)
                        }

                        outStream.flush()
                    }
                }
            }
        } catch (e: IOException) {
            return keyPath
        }

        return keyPath
    }

    /**
     * Maps the two known key file names, ignoring case, to raw resources; any other name gives
     * null.
     */
    private fun getInputByKeyFile(keyFile: String): InputStream? {

        if ("server_moyo.pub".equals(keyFile, ignoreCase = true)) {
            return context.resources.openRawResource(R.raw.server_moyo)
        }

        return if ("server_bt.pub".equals(keyFile, ignoreCase = true)) {
            context.resources.openRawResource(R.raw.server_bt)
        } else null

    }
}
