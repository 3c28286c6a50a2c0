/*
 * Listens for SDP notifications on behalf of an activity. subscribe registers this listener under
 * the device UID, but only when the service account is authorized. Most handlers only log. Service
 * and purchase changes refresh their managers, and an account status change restarts the app
 * through a splash intent that subclasses supply. A message notification fetches the message by
 * id, saves it to the database, stores its fields in preferences, shows it and reports its status
 * to the server.
 */
package tv.caldalin.android.base.managers;

import android.content.Intent;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.enums.EMessageType;
import tv.caldalin.android.base.loaders.async.tasks.UpdateMessageStatusTask;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.base.utils.Logger;
import tv.caldalin.android.base.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.transport.TransportException;
import tv.caldalin.android.sdk.sdp.dao.INotificationDAO;
import tv.caldalin.android.sdk.sdp.dao.ServiceAccountDAO;
import tv.caldalin.android.sdk.sdp.notifications.NotificationListener;
import tv.caldalin.android.sdk.sdp.objects.Message;
import tv.caldalin.android.sdk.sdp.objects.SdpNotification;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

public abstract class ANotificationManager implements NotificationListener {

    private static final String TAG = ANotificationManager.class.getSimpleName();
    /**
     * Taken from the DAO factory once, in the constructor, so subscribe and unsubscribe always use
     * the same DAO instance.
     */
    private final INotificationDAO iNotificationDAO;
    /**
     * Serves as the UI thread host, the activity starter, the context for the managers and status
     * task, and the ContentResolver source. Only setContext replaces it.
     */
    private ABaseActivity mContext;

    public ANotificationManager(ABaseActivity context) {
        this.mContext = context;
        iNotificationDAO = MetaDataManager.factoryDAO.getNotificationsDAO();
    }

    public void subscribe() {
        try {
            // Проверка авторизации
            if (((ServiceAccountDAO) MetaDataManager.factoryDAO.getServiceAccountDAO()).isAuthorized()) {
                // Any current subscription is ended before registering, so subscribe can be called
                // several times in a row.
                unsubscribe();
                Logger.i(TAG, "subscribe - ПОДПИСЫВАЕМСЯ НА НОТИФИКАЦИИ ");
                // The device UID from MetaDataManager identifies this subscriber in the subscribe
                // call.
                String notificator = MetaDataManager.getInst().getUID();
                iNotificationDAO.subscribe(notificator, this);
            }
        } catch (TransportException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void unsubscribe() {
        Logger.i(TAG, "unsubscribe - ОТПИСЫВАЕМСЯ ОТ НОТИФИКАЦИИ ");
        try {
            iNotificationDAO.unsubscribe();
        } catch (TransportException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotification(SdpNotification sdpNotification) {
        Logger.i(TAG, "onNotification - Событие предназначено для произвольной обработки нотификации. Добавлено для универсальности " + sdpNotification.getCommandType());
    }

    /**
     * Метод-обработчик нотификации об изменнении запланированных / записанных ТВ-передач
     */
    @Override
    public void onReloadNPVR() {
        Logger.i(TAG, "onReloadNPVR - Нотификация об изменении запланированных/записанных ТВ-передач (nPVR) ");
    }

    /**
     * Метод-обработчик нотификации об изменении подключенных услуг
     */
    @Override
    public void onReloadServices() {

        Logger.i(TAG, "onReloadServices - Нотификация об изменении подключенных услуг ");
        // The actual reload is delegated to the SubscriptionsManager obtained for the current
        // activity.
        SubscriptionsManager.getInstance(mContext).update();
    }

    /**
     * Метод-обработчик нотификации об изменении сохраненных позиций просмотра
     */
    @Override
    public void onProfileSync() {
        Logger.i(TAG, "onProfileSync - Нотификация об изменении сохраненных позиций просмотра ");
    }

    /**
     * Метод-обработчик нотификации об изменении списка покупок фильмов
     */
    @Override
    public void onPurchasedVodSync() {
        Logger.i(TAG, "onPurchasedVodSync - Нотификация об изменении списка купленных фильмов ");
        // The purchased movie list is refreshed through the PurchasedMoviesManager obtained for
        // the current activity.
        PurchasedMoviesManager.getInstance(mContext).update();
    }

    /**
     * Метод-обработчик нотификации о рекомендованном к покупке пакете телеканалов
     */
    @Override
    public void onRecommendationPackage(Long packageId) {
        Logger.i(TAG, "onRecommendationPackage - Передача рекомендованного к покупке пакета ТВ-каналов ");
    }

    /**
     * Метод-обработчик нотификации о перезагрузке списка устройств
     */
    @Override
    public void onReloadDeviceList() {
        Logger.i(TAG, "onReloadDeviceList - Нотификация о перезагрузке списка устройств. Приходит на все устройства, подключенные к учетной записи. ");
    }

    /**
     * Метод-обработчик нотификации об удалении устройства из группы
     */
    @Override
    public void onDeletedFromGroup() {
        Logger.i(TAG, "onDeletedFromGroup - Оповещение об удалении устройства из группы. Приходит на удаляемое из группы устройство ");
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Метод-обработчик нотификации об изменении статуса аккаунта
     */
    @Override
    public void onUpdateStatus(final ServiceAccountState notification) {
        Logger.i(TAG, "onAccountStatusChanged - Нотификация об изменения статуса аккаунта. ");
        // Clears the stored first-update flag. The current activity then starts the splash intent
        // built by the subclass and finishes, which removes it from the back stack.
        PreferenceUtils.putBoolean("key_first_update", false);
        mContext.startActivity(buildIntentSplash(mContext));
        mContext.finish();
    }

    /**
     * Метод-обработчик нотификации о показе сообщения
     */
    @Override
    public void onShowMessage(String messageId) {
        Logger.i(TAG, "onShowMessage - Нотификация о получении сообщения. ");
        // Stays null if the id is not a number or the SDK call throws; both the save and the
        // display block skip a null message.
        Message messages = null;
        try {
            // Long.parseLong rejects ids such as "12a" with NumberFormatException, which is caught
            // just below.
            messages = MetaDataManager.factoryDAO.getMessageDAO().getById(Long.parseLong(messageId));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        // Saved as a regular, non-emergency message before anything is shown.
        saveMessageToDb(messageId, messages, false);

        if (messages != null) {
            // Fixed preference keys hold only the latest message, so each new message overwrites
            // the previous values before showMessage is called.
            PreferenceUtils.putString("key_message_text", messages.getText());
            PreferenceUtils.putString("key_message_name", messages.getName());
            PreferenceUtils.putLong("key_message_id", messages.getId());

            mContext.showMessage(EMessageType.MESSAGE_SIMPLE);
            // Reached only for a fetched message, so the id has already parsed and parseLong in
            // updateMessageStatus will not throw here.
            updateMessageStatus(messageId);
        }
    }

    /**
     * Метод-обработчик нотификации об экстренном сообщении
     */
    @Override
    public void onShowEmergencyMessage(String messageId) {
        Logger.i(TAG, "onShowEmergencyMessage - Нотификация о получении экстренного сообщения. ");

        Message emergencyMessage = null;
        try {
            emergencyMessage = MetaDataManager.factoryDAO.getMessageDAO().getById(Long.parseLong(messageId));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        saveMessageToDb(messageId, emergencyMessage, true);

        if (emergencyMessage != null) {
            // Emergency text has its own key, but name and id share the keys used by regular
            // messages, so the latest message of either kind overwrites them.
            PreferenceUtils.putString("key_message_emergency_text", emergencyMessage.getText());
            PreferenceUtils.putString("key_message_name", emergencyMessage.getName());
            PreferenceUtils.putLong("key_message_id", emergencyMessage.getId());

            mContext.showMessage(EMessageType.MESSAGE_EMERGENCY);
            updateMessageStatus(messageId);
        }

    }

    /**
     * Метод отправки статуса сообщения на сервер
     *
     * @param messageId идентификатор сообщения для которого необходимо отправить статус
     */
    private void updateMessageStatus(String messageId) {
        // Starts UpdateMessageStatusTask in the background with status 2 for this message; the id
        // must parse as a long or this throws.
        new UpdateMessageStatusTask(mContext, Long.parseLong(messageId), 2).execute();
    }

    /**
     * Метод сохранения сообщения в БД
     *
     * @param messageId          идентификатор сообщения
     * @param emergencyMessage   сообщение
     * @param isEmergencyMessage в случае если необходимо сохранить как обычное сообщение, необходимо установить в значение false
     */
    private void saveMessageToDb(String messageId, Message emergencyMessage, boolean isEmergencyMessage) {
        // сообщение не удалось получить
        if (emergencyMessage == null) {
            return;
        }
        MessageDomain messageDomain = new MessageDomain();
        // Start and end dates are dereferenced without a check, so the fetched message must carry
        // both. They are stored as epoch milliseconds from Date.getTime.
        messageDomain.setDate(emergencyMessage.getStartDate().getTime());
        messageDomain.setText(emergencyMessage.getText());
        messageDomain.setFormattedText(emergencyMessage.getFormattedText());
        messageDomain.setEmergency(isEmergencyMessage);
        messageDomain.setMessageId(messageId);
        messageDomain.setName(emergencyMessage.getName());
        messageDomain.setEndDate(emergencyMessage.getEndDate().getTime());
        messageDomain.setStatus(3);
        // Written through the current activity's ContentResolver.
        messageDomain.save(mContext.getContentResolver());
    }

    /**
     * Later UI calls, manager lookups and tasks use the new activity; the DAO and the current
     * subscription are left unchanged.
     */
    public void setContext(ABaseActivity context) {
        this.mContext = context;
    }

    public ABaseActivity getContext() {
        return mContext;
    }

    /**
     * Left empty, so failure messages passed to this listener are dropped unless a subclass
     * overrides it.
     */
    @Override
    public void onFailure(String messageString) {
    }

    /**
     * Used by onUpdateStatus to build the intent that restarts the app after an account status
     * change.
     */
    protected abstract Intent buildIntentSplash(ABaseActivity mContext);

    @Override
    public void onUnsupportedNotification(SdpNotification sdpNotification) {
    }
}
