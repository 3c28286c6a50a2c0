package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.objects.RecordedProgram;

/**
 * Parses a response into the list of {@link RecordedProgram}s.
 */
public interface IRecordedProgramParser extends IListParser<RecordedProgram> {
}
