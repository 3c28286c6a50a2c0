/*
 * Loads one stored message by its local row id and fetches the full message from the server. The
 * server id for that fetch comes from the stored row. If the fetched message exists and the stored
 * status is not 3, the status is first set to 3 on the server and then in the local row. If the
 * server fetch throws SdkException, null is returned and nothing is updated.
 */
package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import tv.caldalin.android.base.content.MetaDataManager;
import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.Message;

public class MessageFullTextLoader extends BaseAsyncTaskLoader<Message> {

	/**
	 * Local database row id. This is not the server message id, which is read from that row.
	 */
	private final long mId;

	public MessageFullTextLoader(Context context, long id){
		super(context);
		this.mId = id;
	}

    @Override
    public Message loadInBackgroundCustom() {
		Message message = null;

		MessageDomain messageDomain = getMessageDomain(mId);

		// The stored message id is a string. A value that is not a decimal long makes parseLong
		// throw NumberFormatException.
		message = getMessage(Long.parseLong(messageDomain.getMessageId()));

		// status 3: message was read
		if (message != null && 3 != messageDomain.getStatus())
			updateMessageWebStatus(mId, message.getId());

        return message;
    }

	private Message getMessage(long id) {
		Message message = null;
		try {
			message = MetaDataManager.factoryDAO.getMessageDAO().getById(id);
		} catch (SdkException e) {
			e.printStackTrace();
		}
		return message;
	}

	private void updateMessageWebStatus(long id, long webId) {
		try {
			MetaDataManager.factoryDAO.getMessageDAO().setStatus(webId, 3);

			// Runs only if the server call did not throw, so the local row is never marked read
			// ahead of the server.
			updateMessageDbStatus(id);
		} catch (SdkException e) {
			e.printStackTrace();
		}
	}

	private void updateMessageDbStatus(long id) {
		// Reloads the row rather than reusing the one read earlier, then saves it with status 3.
		MessageDomain messageDomain = getMessageDomain(id);
		messageDomain.setStatus(3);
		messageDomain.save(mContext.getContentResolver());
	}

	private MessageDomain getMessageDomain(long id) {
		MessageDomain messageDomain = MessageDomain.load(mContext.getContentResolver(), id);
		return messageDomain;
	}
}
