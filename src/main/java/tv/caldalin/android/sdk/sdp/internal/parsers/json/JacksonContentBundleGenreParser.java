/*
 * Reads one JSON row into a ContentBundleGenre that carries only an id and a name.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IContentBundleGenreParser;
import tv.caldalin.android.sdk.sdp.objects.ContentBundleGenre;

public class JacksonContentBundleGenreParser extends JacksonListParser<ContentBundleGenre> implements IContentBundleGenreParser {

	@Override
	protected ContentBundleGenre parseTree(final JsonNode localTree) {
        // Java null and JSON null both give null, so no empty genre is produced.
        if (localTree == null || localTree.isNull()) {
			return null;
		}
		final ContentBundleGenre parsed = new ContentBundleGenre();
		parsed.setId(readLong(localTree, "ContentBundleGenre_ID"));
		parsed.setName(readText(localTree, "ContentBundleGenre_name"));
		return parsed;
	}

	@Override
	public String getMainField() {
		return "row";
	}
}
