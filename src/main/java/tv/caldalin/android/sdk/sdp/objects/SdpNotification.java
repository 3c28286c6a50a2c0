package tv.caldalin.android.sdk.sdp.objects;

import java.util.Map;

/**
 * Notification pushed by the backend: a command with its type and name, an optional message text
 * and, for account changes, the account id and its new state. All parameters stay in the map.
 */
public class SdpNotification {

	final Map<String, String> parameters;
	final String commandType;
	final String commandName;
	final String messageText;
	final Long accountId;
	final ServiceAccountState accountState;

	public SdpNotification(final Map<String, String> parameters, final String commandType, final String commandName,
			final String messageText, final Long accountId, final ServiceAccountState accountState) {
		this.parameters = parameters;
		this.commandType = commandType;
		this.commandName = commandName;
		this.messageText = messageText;
		this.accountId = accountId;
		this.accountState = accountState;
	}

	public String getCommandType() {
		return commandType;
	}

	public String getCommandName() {
		return commandName;
	}
}
