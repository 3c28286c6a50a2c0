package tv.caldalin.android.sdk.sdp5.objects;

import java.util.Map;

/**
 * Notification pushed by the backend: a command with its type and name, an optional message text
 * and, for account changes, the account id and its new state. All parameters stay in the map.
 */
public class SdpNotification {
    private final Map<String, String> parameters;
    private final String commandType;
    private final String commandName;
    private final String messageText;
    private final Long accountId;
    private final ServiceAccountState accountState;

    public SdpNotification(Map<String, String> parameters, String commandType, String commandName, String messageText, Long accountId, ServiceAccountState accountState) {
        this.parameters = parameters;
        this.commandType = commandType;
        this.commandName = commandName;
        this.messageText = messageText;
        this.accountId = accountId;
        this.accountState = accountState;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getCommandType() {
        return commandType;
    }

    public String getCommandName() {
        return commandName;
    }

}
