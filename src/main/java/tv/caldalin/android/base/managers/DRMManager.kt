/*
 * Fetches DRM tokens for channel content from the SDP through ContentWorker, caches them in the
 * drm_token table, and refreshes any token that has five minutes or less left before it expires.
 * updateDrmToken serves the player: it gives the player the token it already holds and, if that
 * token is near expiry, starts the asynchronous loadDrmToken, whose callback later pushes the
 * replacement. loadDrmTokens is the synchronous path: it reads cached tokens, replaces stale ones
 * and asks the SDP when nothing is cached. Rows are keyed by a drm_id built from the content id
 * and the token's actions. toValues joins the server and action lists into delimited strings, and
 * fromCursor splits them back.
 */
package tv.caldalin.android.base.managers

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import java.util.Arrays
import java.util.Date

import org.joda.time.DateTime

import tv.caldalin.android.base.app.BaseApp
import tv.caldalin.android.base.content.ContentWorker
import tv.caldalin.android.base.content.MetaDataManager
import tv.caldalin.android.base.db.domen.EPGDomain
import tv.caldalin.android.base.db.provider.BaseDbProvider
import tv.caldalin.android.base.db.provider.DrmTokenContract
import tv.caldalin.android.base.managers.exception.EmptyResultException
import tv.caldalin.android.base.player.ControlZalaChannelPlayer
import tv.caldalin.android.base.ui.base.ABaseActivity
import tv.caldalin.android.sdk.SdkException
import tv.caldalin.android.sdk.sdp5.objects.DRMToken

class DRMManager {
    private val TAG = "DRMManager"
    /**
     * loadDrmToken delivers a result or error through one of these two methods, posted through the
     * thread pool scheduler's handleResult.
     */
    interface ICallback<T> {
        fun onSuccess(value: T)

        fun onError(error: Throwable)
    }

    /**
     * With a null epg the player is left untouched.
     */
    fun updateDrmToken(mContext: ABaseActivity, controlZalaChannelPlayer: ControlZalaChannelPlayer, epg: EPGDomain?) {
        if (epg == null) return
        var drmToken: DRMToken? = controlZalaChannelPlayer.getDrmTokenForEpg(epg)
        if (drmToken != null) {
            // The threshold is five minutes before expiration, so a token expiring in three
            // minutes gives a threshold two minutes in the past and is treated as expired.
            val expireDate = DateTime(drmToken.expiration).minusMinutes(5)
            // Если токен истек, то запрашиваем новый
            if (!expireDate.isAfterNow) {
                // The EPG's channel id serves as the content id of the request, and the channel's
                // nPVR id, looked up through ContentWorker, is sent as the asset id.
                val contentId = epg.epg.channelId!!
                val channel = ContentWorker.getChannelById(mContext, contentId).channel
                val channelId = channel.getnPVRChannelID()
                // Only the first action of the old token is carried over to the new request.
                var action: String? = null
                if (drmToken.actions != null && drmToken.actions.size > 0) {
                    action = drmToken.actions[0]
                }

                // DRMManager holds no state besides TAG, so a fresh instance behaves the same as
                // this one.
                DRMManager().loadDrmToken(mContext, channelId, contentId, MetaDataManager.getInst().uid, "remote_channel", action,
                        object : ICallback<DRMToken> {
                            override fun onError(error: Throwable) {
                                // When the reload fails, the player's DRM parameters are cleared.
                                controlZalaChannelPlayer.setDrmParams(null)
                            }

                            override fun onSuccess(drmToken: DRMToken) {
                                controlZalaChannelPlayer.updateDrmToken(drmToken)
                            }
                        })
            }
            // The old token is set immediately, before the asynchronous reload finishes; a
            // successful reload replaces it later through updateDrmToken.
            controlZalaChannelPlayer.setDrmToken(drmToken)
        } else {
            // drmToken is null here, so the player receives a null token.
            controlZalaChannelPlayer.setDrmToken(drmToken as DRMToken?)
        }
    }


    /**
     * Загружаем DRM токен из SDP.
     *
     * @param context     - Context
     * @param assetId     - String id для нПВР
     * @param contentId   - long контент id (канала)
     * @param macAddress  - String mac адрес пользователя
     * @param contentType - String тип контента (например, remote_channel)
     * @param callback    - ICallback с нашей моделью DRMToken, внутри которой заполнен токен и ссылка на сервер
     */
    fun loadDrmToken(context: Context, assetId: String?, contentId: Long, macAddress: String,
                     contentType: String, action: String?, callback: ICallback<DRMToken>) {
        // The SDP request and the database write run on the thread pool; the caller returns at
        // once.
        BaseApp.getThreadPoolScheduler().execute {
            var drmToken: DRMToken? = null
            try {
                drmToken = ContentWorker.loadDRMToken(context, macAddress, contentType, contentId, assetId, action)
                if (drmToken != null) {
                    // A token with five minutes or less left is not cached, but it is still passed
                    // to onSuccess below.
                    val expireDate = DateTime(drmToken.expiration).minusMinutes(5)
                    // Сохраняем токен, только если он ещё действителен
                    if (expireDate.isAfterNow) {
                        save(context, drmToken, contentId)
                    }
                }
            } catch (e: SdkException) {
                e.printStackTrace()
                // An SdkException is reported through onError, and the early return prevents a
                // second callback.
                returnError(e, callback)
                return@execute
            }

            // A null token from the SDP without an exception is reported as EmptyResultException.
            if (drmToken != null) {
                returnResult(drmToken, callback)
            } else {
                returnEmptyResultError(callback)
            }
        }
    }


    /**
     * @param context     - Context
     * @param assetId     - String id для нПВР
     * @param contentId   - long контент id (канала)
     * @param macAddress  - String mac адрес пользователя
     * @param contentType - String тип контента (например, remote_channel)
     * @return - List<DRMToken> с токенами
     */
    fun loadDrmTokens(context: Context, assetId: String?, contentId: Long?, macAddress: String?, contentType: String?): MutableList<DRMToken>? {
        // Stays null only if an exception occurs before any list is assigned; otherwise a list,
        // possibly empty, is returned.
        var tokens: MutableList<DRMToken>? = null
        try {
            // 1. Пытаемся загрузить токены из базы данных

            tokens = loadListDrmTokenFromDatabase(context, contentId)
            if (tokens != null) {

                // 3. Проверяем срок действий всех токенов из базы
                // 4. Токены с истекшим временем действий заменяем новыми из SDP
                val count = tokens!!.size
                (0..count - 1).forEach { i ->
                    val drmToken = tokens!![i]
                    val date = drmToken.expiration
                    val nowTimeInMillis = Date().time
                    // Cached tokens always have an expiration, because fromCursor sets it.
                    // Example: a token expiring in four minutes gives dateInMillis one minute
                    // before now, so the difference is negative and the token is reloaded.
                    val dateInMillis = date!!.time - FIVE_MINUTES

                    if (dateInMillis - nowTimeInMillis < 0) {
                        var action: String? = null
                        if (drmToken.actions != null && drmToken.actions.size > 0) {
                            action = drmToken.actions[0]
                        }

                        // The replacement is requested with the same arguments plus the stale
                        // token's first action.
                        val loadDrm = ContentWorker.loadDRMToken(context, macAddress, contentType, contentId, assetId, action)
                        if (loadDrm != null) {
                            val expireDate = DateTime(loadDrm.expiration).minusMinutes(5)
                            // Сохраняем токен, только если он ещё действителен
                            if (expireDate.isAfterNow) {
                                // Rows for this channel whose actions string starts with the
                                // action are removed before the new row is written.
                                delete(context, contentId, action)
                                save(context, loadDrm, contentId)
                            }

                            // The list entry is replaced even when the new token has five minutes
                            // or less left, although such a token is not saved.
                            tokens!![i] = loadDrm
                        }
                    }
                }
            } else {
                // 2. Если токены не загружены из базы данных, то грузим из SDP каждый в отдельности
                // и сохраняем в базе
                tokens = ArrayList()
                // For "channel", the result holds at most two tokens: the "live" one plus the
                // first of "tstv", "npvr" or "pauselive" that the SDP returns.
                if ("channel" == contentType) {
                    var drmToken: DRMToken? = ContentWorker.loadDRMToken(context, macAddress, contentType, contentId, assetId, "live")
                    if (drmToken != null) {
                        tokens.add(drmToken)
                    }
                    drmToken = ContentWorker.loadDRMToken(context, macAddress, contentType, contentId, assetId, "tstv")
                    if (drmToken == null) {
                        drmToken = ContentWorker.loadDRMToken(context, macAddress, contentType, contentId, assetId, "npvr")

                        if (drmToken == null) {
                            drmToken = ContentWorker.loadDRMToken(context, macAddress, contentType, contentId, assetId, "pauselive")
                        }
                    }

                    if (drmToken != null) {
                        tokens.add(drmToken)
                    }
                } else {
                    // Other content types get a single token requested without an action.
                    val drmToken = ContentWorker.loadDRMToken(context, macAddress, contentType, contentId, assetId, null)
                    if (drmToken != null) {
                        tokens.add(drmToken)
                    }
                }

                // Unlike the refresh branch, every freshly loaded token is saved, whatever its
                // expiration.
                for (drmToken in tokens) {
                    save(context, drmToken, contentId)
                }
            }
        } catch (e: SdkException) {
            // An SdkException ends the loop early; the tokens gathered so far are still returned.
            e.printStackTrace()
        }

        return tokens
    }

    private fun returnResult(finalDrmToken: DRMToken, callback: ICallback<DRMToken>) {
        // All three helpers hand the callback to the scheduler's handleResult instead of calling
        // it on the worker thread.
        BaseApp.getThreadPoolScheduler().handleResult(Runnable { callback.onSuccess(finalDrmToken) })
    }

    private fun returnError(e: SdkException, callback: ICallback<DRMToken>) {
        BaseApp.getThreadPoolScheduler().handleResult(Runnable { callback.onError(e) })
    }

    private fun returnEmptyResultError(callback: ICallback<DRMToken>) {
        BaseApp.getThreadPoolScheduler().handleResult(Runnable { callback.onError(EmptyResultException()) })
    }

    /**
     * @param context   - Context
     * @param channelId - контент id
     * @return null если не нашли токен или там null
     */
    fun loadDrmTokenFromDatabase(context: Context, channelId: Long): DRMToken? {
        val resolver: ContentResolver = context.getContentResolver()
        // A non-positive id skips the query and returns null.
        if (channelId > 0) {
            var cursor: Cursor? = null
            try {
                // The base CONTENT_URI is queried, and only the first matching row is mapped.
                cursor = resolver.query(DrmTokenContract.CONTENT_URI, DrmTokenContract.PROJECTION, "channel = " + channelId, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val token = fromCursor(cursor)
                    return token
                }
            } finally {
                cursor?.close()
            }
        }

        return null
    }

    /**
     * @param context   - Context
     * @param contentId - контент id
     * @return null если не нашли токены
     */
    fun loadListDrmTokenFromDatabase(context: Context, contentId: Long?): MutableList<DRMToken>? {
        val resolver: ContentResolver = context.getContentResolver()
        if (contentId != null) {
            if (contentId > 0) {
                var cursor: Cursor? = null
                try {
                    val uri: Uri = DrmTokenContract.buildUri(contentId)
                    // A null cursor returns null at once; the finally block still runs with a null
                    // cursor.
                    cursor = resolver.query(uri, DrmTokenContract.PROJECTION, "channel = " + contentId, null, null) ?: return null
                    // With no rows, the method returns null rather than an empty list, which
                    // loadDrmTokens reads as "nothing cached".
                    if (cursor.moveToFirst()) {
                        val list = listFromCursor(cursor)
                        return list
                    }
                } catch (e: IllegalArgumentException) {
                    // An IllegalArgumentException, for example from getColumnIndexOrThrow in
                    // fromCursor, is logged and turned into a null result.
                    e.printStackTrace()
                } finally {
                    // listFromCursor has already closed the cursor on the success path, so this
                    // close runs a second time.
                    cursor?.close()
                }
            }
        }

        return null
    }

    /**
     * Преобразуем в список Токенов
     */
    private fun listFromCursor(cursor: Cursor?): MutableList<DRMToken> {
        val list = ArrayList<DRMToken>()
        if (cursor != null && cursor.count > 0) {
            // The caller has already moved to the first row, so the cursor is rewound to before it
            // so that the loop maps every row.
            cursor.moveToPosition(-1)

            while (cursor.moveToNext()) {
                val token = fromCursor(cursor)
                list.add(token)
            }
            cursor.close()
        }

        return list
    }

    /**
     * Маппинг данных в объект
     */
    private fun fromCursor(cursor: Cursor): DRMToken {
        val drmToken = DRMToken()
        drmToken.token = cursor.getString(cursor.getColumnIndexOrThrow("drm_token_token"))
        val servers = cursor.getString(cursor.getColumnIndexOrThrow("drm_token_servers"))
        // The split uses the literal divider, and empty trailing pieces are dropped, so "a$$$b"
        // becomes ["a", "b"].
        val serverList = servers.split(SERVER_DIVIDER).dropLastWhile { it.isEmpty() }
        val licenseServers = ArrayList(Arrays.asList(*serverList.toTypedArray()))
        drmToken.licenseServers = licenseServers
        // The expiration is read as epoch milliseconds, the same form toValues writes.
        drmToken.expiration = Date(cursor.getLong(cursor.getColumnIndexOrThrow("drm_token_exp_date")))

        val actions = cursor.getString(cursor.getColumnIndexOrThrow("drm_token_actions"))
        if (TextUtils.isEmpty(actions)) {
            drmToken.actions = ArrayList()
        } else {
            // The divider is applied as a regex of one space, so "live tstv " gives ["live",
            // "tstv"] once the trailing empty piece is dropped.
            val actionsList = actions.split(ACTIONS_DIVIDER.toRegex()).dropLastWhile { it.isEmpty() }
            val actionsArrayList = ArrayList(Arrays.asList(*actionsList.toTypedArray()))
            drmToken.actions = actionsArrayList
        }
        return drmToken
    }

    /**
     * Маппинг данных в ContentValues
     */
    private fun toValues(drmToken: DRMToken?, contentId: Long, drmId: String): ContentValues {
        // A null token still produces a row holding only drm_id, channel and an empty servers
        // string; every token-derived column is null except actions, which is an empty string.
        val values = ContentValues()
        values.put("drm_id", drmId)
        values.put("channel", contentId)
        values.put("token", drmToken?.token)
        val serversBuilder = StringBuilder()
        drmToken?.licenseServers?.let {
            for (s in it) {
                serversBuilder.append(s)
                serversBuilder.append(SERVER_DIVIDER)
            }
        }
        val servers = serversBuilder.toString()
        // Servers ["a", "b"] are stored as "a$$$b"; the trailing divider is removed.
        values.put("servers", servers.removeSuffix(SERVER_DIVIDER))
        val actionsBuilder = StringBuilder()
        drmToken?.actions?.let {
            for (s in it) {
                actionsBuilder.append(s)
                actionsBuilder.append(ACTIONS_DIVIDER)
            }
        }
        val actions = actionsBuilder.toString()
        // The trailing space is kept, so ["live", "tstv"] is stored as "live tstv ". A row
        // therefore starts with its first action, which the LIKE prefix match in delete relies on.
        values.put("actions", actions)
        // The expiration is stored as epoch milliseconds, or null when the token or its expiration
        // is null.
        values.put("exp_date", drmToken?.expiration?.time)

        return values
    }

    /**
     * Сохраняем в БД в таблицу 'drm_token'
     */
    fun save(context: Context, drmToken: DRMToken?, contentId: Long?) {
        if (contentId == null) {
            return
        }
        context.getContentResolver()

        var drmId = "" + contentId
        // actionId is used only in the log line below.
        var actionId = "" + contentId
        drmToken?.let {
            // drm_id = contentId, к которому дописывается сумма весов действий токена:
            // live = 1, tstv = 2, npvr = 4, pauselive = 8
            if (it.actions != null && it.actions.size > 0) {
                var mask = 0
                for (i in it.actions.indices) {
                    val action = it.actions[i]
                    actionId += "_$action"
                    when (action) {
                        "live" -> mask += 1
                        "tstv" -> mask += 2
                        "npvr" -> mask += 4
                        "pauselive" -> mask += 8
                    }
                }
                // The mask is appended as decimal text, not added. Example: content id 42 with
                // actions ["live", "tstv"] gives mask 3 and drmId "423"; unknown actions add 0,
                // and with no actions drmId stays "42".
                drmId += "" + mask
            }
        }
        Log.d(TAG, "save: drmId = $drmId; actionId = $actionId")
        val values = toValues(drmToken, contentId, drmId)
        val where = "drm_id=" + drmId
        // If the update throws IllegalArgumentException, it is counted as zero rows, so the code
        // falls through to the insert.
        val update = try {
            BaseDbProvider.bulkUpdate("drm_token", values, where, null)
        } catch (e: IllegalArgumentException) {
            0
        }

        // No existing row matched this drm_id, so the values are inserted as a new row, completing
        // an update-or-insert.
        if (update == 0) {
            val drmValues = ArrayList<ContentValues>()
            drmValues.add(values)
            BaseDbProvider.bulkInsert("drm_token", drmValues)
        }
    }

    /**
     * Сохраняем все токены в таблицу 'drm_token'
     */
    fun saveList(resolver: ContentResolver, drmTokens: HashMap<Long, List<DRMToken>>) {
        val drmValues = ArrayList<ContentValues>()
        // The keys are copied into a list before the loop walks them.
        val keys = ArrayList<Long>(drmTokens.keys)

        for (contentId in keys) {
            val tokens = drmTokens.getValue(contentId)
            for (drmToken in tokens) {
                var drmId = "" + contentId
                var actionId = "" + contentId

                // drm_id = contentId, к которому дописывается сумма весов действий токена:
                // live = 1, tstv = 2, npvr = 4, pauselive = 8
                if (drmToken.actions != null && drmToken.actions.size > 0) {
                    var mask = 0

                    for (action in drmToken.actions) {
                        actionId += "_$action"
                        when (action) {
                            "live" -> mask += 1
                            "tstv" -> mask += 2
                            "npvr" -> mask += 4
                            "pauselive" -> mask += 8
                        }
                    }

                    drmId += "" + mask
                }

                Log.d(TAG, "save: drmId = $drmId; actionId = $actionId")
                val where = "drm_id = $drmId"

                val values = toValues(drmToken, contentId, drmId)
                // Each token is updated in place through the channel's URI. Rows that matched
                // nothing are collected for one insert at the end.
                val update = resolver.update(DrmTokenContract.buildUri(contentId), values, where, null)

                if (update == 0) {
                    drmValues.add(values)
                }
            }
        }

        // bulkInsert is called even when every token was updated and the list is empty.
        BaseDbProvider.bulkInsert("drm_token", drmValues)
    }

    fun delete(context: Context, contentId: Long) {
        val resolver: ContentResolver = context.getContentResolver()
        val where = "channel = $contentId"
        // Every cached token for the channel is removed, whatever its actions.
        resolver.delete(DrmTokenContract.buildUri(contentId), where, null)
    }

    fun delete(context: Context, contentId: Long?, action: String?) {
        if (contentId == null) return
        val resolver: ContentResolver = context.getContentResolver()
        val where = "channel = $contentId"
        // Действие передаётся как аргумент запроса, а не вставляется в SQL
        val finalWhere = if (action != null) "$where AND actions LIKE ?" else where
        val whereArgs = if (action != null) arrayOf("$action%") else null
        resolver.delete(DrmTokenContract.buildUri(contentId), finalWhere, whereArgs)
    }

    companion object {

        /**
         * The escapes make this the literal three-character string of dollar signs. The same
         * divider is used for joining in toValues and for the literal split in fromCursor.
         */
        val SERVER_DIVIDER = "\$\$\$"
        val ACTIONS_DIVIDER = " "
        /**
         * Equals 300000 milliseconds, an Int that is subtracted from Long epoch times in
         * loadDrmTokens.
         */
        val FIVE_MINUTES = 5 * 60 * 1000
    }
}
