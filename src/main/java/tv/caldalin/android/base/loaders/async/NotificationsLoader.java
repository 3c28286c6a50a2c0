/*
 * Loads the user's saved notifications, optionally after deleting one and refreshing program
 * descriptions. A deletion first starts the notification service with an intent built from the
 * notification id, the value 2 and the given service class. Only then is the notification's row
 * removed. When descriptions are wanted, each notification's program id is sent to
 * CommonDescriptionLoader. The returned texts are written into both the EPG and the notification
 * tables. The list is then read again so that the result carries any descriptions just written.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.EPGDomain;
import tv.caldalin.android.base.db.domen.NotificationDomain;
import tv.caldalin.android.base.loaders.CommonDescriptionLoader;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.base.services.ANotificationService;

public class NotificationsLoader extends BaseAsyncTaskLoader<List<NotificationDomain>> {

	/**
	 * Only the delete constructors set this; it is passed to ANotificationService.newIntent.
	 */
	private Class mNotificationServiceClass;
	private NotificationDomain mDomainToDelete;
	/**
	 * Defaults to true. Only the constructors taking the flag can turn the description refresh
	 * off.
	 */
	private boolean mNeedLoadEpgDescription = true;

	public NotificationsLoader(Context context) {
		super(context);
	}

	public NotificationsLoader(Context context, boolean needLoadEpgDescription) {
		super(context);
        this.mNeedLoadEpgDescription = needLoadEpgDescription;
	}

	/**
	 * The delete constructor without the flag keeps the description refresh on.
	 */
	public NotificationsLoader(Context context, NotificationDomain deleteNotification,
	                           Class notificationServiceClass) {
		super(context);
		this.mDomainToDelete = deleteNotification;
		this.mNotificationServiceClass = notificationServiceClass;
	}

	public NotificationsLoader(Context context, NotificationDomain deleteNotification,
	                           Class notificationServiceClass, boolean needLoadEpgDescription) {
		super(context);
		this.mNeedLoadEpgDescription = needLoadEpgDescription;
		this.mDomainToDelete = deleteNotification;
		this.mNotificationServiceClass = notificationServiceClass;
	}

	@Override
	public List<NotificationDomain> loadInBackgroundCustom() throws Exception {
		// The service intent is sent before the local row is removed.
		if (mDomainToDelete != null) {
			Intent serviceIntent = ANotificationService.newIntent(mContext, mDomainToDelete.getId(),
					2, mNotificationServiceClass);
			mContext.startService(serviceIntent);
			mDomainToDelete.remove(mContext.getContentResolver());
		}
		return loadNotifications();
	}

	/**
	 * Method to load from the database all notifications, saved for user
	 *
	 * @return List of notifications
	 */
	private List<NotificationDomain> loadNotifications() {
		// This first read only feeds the description refresh. The list returned is always the
		// second read.
		if (mNeedLoadEpgDescription) {
			List<NotificationDomain> notificationDomainList = ContentWorker.getNotifications(mContext);
			getFullDescriptionsForNotifications(notificationDomainList);
		}
		return ContentWorker.getNotifications(mContext);
	}

	/**
	 * Function for getting of description for notifications
	 *
	 * @param notificationDomainList List of notifications
	 */
	private void getFullDescriptionsForNotifications(List<NotificationDomain> notificationDomainList) {
		// An empty list makes no description request.
		if (notificationDomainList.size() > 0) {
			List<Long> idsList = new ArrayList<Long>();
			List<Long> notificationIdsList = new ArrayList<Long>();
			// The two lists are parallel: index i holds one notification's program id and its own
			// id.
			for (int i = 0; i < notificationDomainList.size(); i++) {
				idsList.add(notificationDomainList.get(i).getProgrammId());
				notificationIdsList.add(notificationDomainList.get(i).getId());
			}
			// The returned descriptions are applied by position, matching the order of the ids
			// sent.
			updateNotificationsAndEpgs(idsList, notificationIdsList, new CommonDescriptionLoader(mContext).loadDescription(1, idsList, null));
		}
	}

	/**
	 * Method for update data in EPG and Notifications tables
	 *
	 * @param ids              List of ids for EPG programs
	 * @param notificationsIds List of ids for notifications
	 * @param descriptions     List of description for ids
	 */
	private void updateNotificationsAndEpgs(List<Long> ids, List<Long> notificationsIds, List<String> descriptions) {
		// A null result skips both table updates, leaving the stored descriptions unchanged.
		if (descriptions == null) {
			return;
		}
		EPGDomain.updateDescription(ids, descriptions, mContext.getContentResolver());
		// The same descriptions list is paired with the notification ids here and with the program
		// ids in the line above.
		NotificationDomain.updateDescription(notificationsIds, descriptions, mContext.getContentResolver());
	}

}
