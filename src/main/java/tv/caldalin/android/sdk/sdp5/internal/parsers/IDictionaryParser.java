package tv.caldalin.android.sdk.sdp5.internal.parsers;

import java.util.List;

import tv.caldalin.android.sdk.sdp5.objects.Dictionary;

/**
 * JSON object parser for Dictionary list
 */
public interface IDictionaryParser extends ISingleParser<List<Dictionary>> {
}
