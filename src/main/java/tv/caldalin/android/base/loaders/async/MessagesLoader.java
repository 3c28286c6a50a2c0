package tv.caldalin.android.base.loaders.async;

import android.content.Context;

import java.util.List;

import tv.caldalin.android.base.content.ContentWorker;
import tv.caldalin.android.base.db.domen.MessageDomain;
import tv.caldalin.android.base.loaders.async.base.BaseAsyncTaskLoader;

/**
 * Loads the stored messages of the account.
 */
public class MessagesLoader extends BaseAsyncTaskLoader<List<MessageDomain>> {

    public MessagesLoader(Context context) {
        super(context);
    }

    @Override
    public List<MessageDomain> loadInBackgroundCustom() {
        return ContentWorker.getMessages(mContext);
    }
}
