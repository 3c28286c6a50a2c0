package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Message;

/**
 * Parses a response into the list of {@link Message}s.
 */
public interface IMessagesParser extends IListParser<Message> {
}
