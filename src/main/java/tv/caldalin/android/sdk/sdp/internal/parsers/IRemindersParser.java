package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.Reminder;

/**
 * Parses a response into the list of {@link Reminder}s.
 */
public interface IRemindersParser extends IListParser<Reminder> {
}
