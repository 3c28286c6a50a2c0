/*
 * IListParser fixed to NPVRRecord, the factory's return type for NPVR record lists.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.objects.NPVRRecord;

public interface INPVRListParser extends IListParser<NPVRRecord> {
}
