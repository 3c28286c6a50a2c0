/*
 * IListParser fixed to TopProgram, the factory's return type for TopProgram lists.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.TopProgram;

public interface ITopProgramParser extends IListParser<TopProgram> {
}
