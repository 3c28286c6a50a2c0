/*
 * Shows the full text of one message, fetched by id. The fragment is created with an empty OK
 * alert Bundle plus the id and starts in the loading state. It then restarts loader 0, whose
 * MessageFullTextLoader fetches the message. onLoadFinished fills in the title and formatted text,
 * or switches to the message block when no message came back.
 */
package tv.caldalin.android.base.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.loader.content.Loader;

import tv.caldalin.android.base.R;
import tv.caldalin.android.base.loaders.async.MessageFullTextLoader;
import tv.caldalin.android.base.ui.base.fragments.dialogs.BaseLoaderDialogFragment;
import tv.caldalin.android.sdk.sdp.objects.Message;

public class MessageLoaderDialogFragment extends BaseLoaderDialogFragment<Message> {

	private static final String ARGS_MESSAGE_ID = "args_message_id";
	
	private long mId;
	
	public static ADialog newInstance(long id) {
		MessageLoaderDialogFragment dialog = new MessageLoaderDialogFragment();
		// Title and text start empty and are filled in from the loaded message.
		Bundle bundle = bundleAlertOk("", "");
		bundle.putLong(ARGS_MESSAGE_ID, id);
		
		dialog.setArguments(bundle);
		
		return dialog;
	}

	@Override
	protected View onCreateCustomView(LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(R.layout.dialog_fragment_alert, container, false);
		return view;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initViews(getView());
		// mId has to be read before restartLoader, because onCreateLoader hands it straight to the
		// loader.
		mId = getArguments().getLong(ARGS_MESSAGE_ID);
		// restartLoader discards any earlier loader with id 0, so each activity creation starts a
		// fresh load.
		mContext.getSupportLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public Loader<Message> onCreateLoader(int id, Bundle args) {
		return new MessageFullTextLoader(mContext, mId);
	}

	@Override
	public void onLoaderReset(Loader<Message> loader) {
		
	}
	
	@Override
	public void onLoadFinished(Loader<Message> loader, Message message) {
		super.onLoadFinished(loader, message);
		
		// Ignores a result that arrives after the fragment was detached, when its view can no
		// longer be updated.
		if(isAdded()) {
			if(message!=null) {
				initViews(getView(), message);
			} else {
				showMessageBlock();
			}
		}
		
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		
		// Each call leaves the dialog in the loading state until the loader reports back.
		showLoadingBlock();
		
	}
	
	private void initViews(View view, Message message) {
		final TextView tvTitle = (TextView) view.findViewById(R.id.tvDialogTitle);
		setText(tvTitle, message.getName());
		
		final TextView tvText = (TextView) view.findViewById(R.id.tvDialogText);
		setFormattedText(tvText, message.getText());
	}
	

}
