package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

/**
 * Refreshes the account's messages from the server into the local table, then loads them from it.
 */
public class MessagesLoader extends BaseAsyncTaskLoader<List<MessageDomain>> {

    public MessagesLoader(Context context) {
        super(context);
    }

    @Override
    public List<MessageDomain> loadInBackgroundCustom() {
        ContentWorker.loadMessages(mContext);
        return ContentWorker.getMessages(mContext);
    }
}
