/*
 * Turns each record in the "mcCatalogue" array into a MetaContent. Scalar fields are copied
 * directly, and nested arrays and objects go to small inner parser classes. Those classes are
 * non-static, so they can use the outer class's helpers; the provider parser, for example, calls
 * readMCAssets for each provider's asset list. Each read helper builds a fresh inner parser for
 * its call. The stores array is reduced to a single Google Play id.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.sdp.internal.parsers.IMetaContentParser;
import tv.caldalin.android.sdk.sdp.objects.MetaAsset;
import tv.caldalin.android.sdk.sdp.objects.MetaAward;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp.objects.MetaImage;
import tv.caldalin.android.sdk.sdp.objects.MetaPerson;
import tv.caldalin.android.sdk.sdp.objects.MetaProvider;
import tv.caldalin.android.sdk.sdp.objects.MetaRating;
import tv.caldalin.android.sdk.sdp.objects.MetaTrailer;

public class JacksonMetaContentParser extends JacksonListParser<MetaContent> implements IMetaContentParser {

	@Override
	protected MetaContent parseTree(JsonNode jsonNode) {

		if (jsonNode == null) {
			return null;
		}

		MetaContent metaContent = new MetaContent();

		metaContent.setId(readLong(jsonNode, "id"));

        // The default is set before the try, so any failure of valueOf leaves UNSUPPORTED in
        // place. That covers text that differs from a constant's name only in case, and a missing
        // type, which makes valueOf throw.
        MetaContentType metaContentType = MetaContentType.UNSUPPORTED;
        try {
            metaContentType = MetaContentType.valueOf(readText(jsonNode, "type"));
        } catch (Exception e) {
            // The type is read again here because the first read happened inside the try.
            Log.e("parser", "unsupported meta content type: " + readText(jsonNode, "type"));
        }

        metaContent.setType(metaContentType);

		metaContent.setName(readText(jsonNode, "name"));
        metaContent.setOriginalName(readText(jsonNode, "originalName"));
		metaContent.setYear(readText(jsonNode, "year"));
		metaContent.setAccessLevel(readLong(jsonNode, "accessLevel"));
		metaContent.setRecommended(readIntBoolean(jsonNode, "isRecommended"));
		metaContent.setStartDate(readUnixTime(jsonNode, "startDate"));
		metaContent.setEndDate(readUnixTime(jsonNode, "endDate"));
		metaContent.setVersion(readLong(jsonNode, "version"));

		metaContent.setGenres(readIds(jsonNode, "genres"));
		metaContent.setGroups(readIds(jsonNode, "groups"));
		metaContent.setCountries(readIds(jsonNode, "countries"));
		metaContent.setRubrics(readIds(jsonNode, "rubrics"));

		// Each provider carries its own asset list, which JacksonNMCProviderParser parses through
		// readMCAssets.
		metaContent.setProviders(readProviders(jsonNode, "providers"));
		// This field is read as plain ids, not as provider objects.
		metaContent.setSeasonFirstEpisodeProviders(readIds(jsonNode, "seasonFirstEpisodeProviders"));

		metaContent.setSeasonNumber(readInteger(jsonNode, "seasonNumber"));
		metaContent.setEpisodeNumber(readInteger(jsonNode, "episodeNumber"));
		metaContent.setEpisodeName(readText(jsonNode, "episodeName"));

		metaContent.setParent(readLong(jsonNode, "parent"));
		metaContent.setSeriesUniqueId(readLong(jsonNode, "seriesUniqueId"));

        metaContent.setPersons(readPersons(jsonNode, "persons"));
        metaContent.setAwards(readAwards(jsonNode, "awards"));

        metaContent.setImages(readMetaImages(jsonNode, "images"));
        metaContent.setRatings(readRatings(jsonNode, "ratings"));
        metaContent.setTrailers(readTrailers(jsonNode, "trailers"));

		// Of the stores array only the GooglePlayMarket entry is used; without it the id is null.
		metaContent.setGooglePlayId(readGooglePlayId(jsonNode, "stores"));
		
		metaContent.setServices(readIds(jsonNode, "services"));

		return metaContent;
	}

    /**
     * Parses the named array of provider objects, each with its assets.
     */
    public List<MetaProvider> readProviders(JsonNode jsonNode, String field){
        return (new JacksonNMCProviderParser())
                .parse(jsonNode, field);
    }

    public List<MetaPerson> readPersons(JsonNode jsonNode, String field){
        return (new JacksonNMCPersonParser())
                .parse(jsonNode, field);
    }

    /**
     * Returns null when the images field is absent or a JSON null, so the caller gets null rather
     * than an empty MetaImage. The logo comes from images.logo.path, and each screenshot is
     * reduced to its path string.
     */
    private MetaImage readMetaImages(JsonNode jsonNode, String fieldName) {
        JsonNode node = jsonNode.get(fieldName);

        if (node == null || node.isNull()) {
            return null;
        }

        MetaImage metaImage = new MetaImage();

        metaImage.setLogo(readNestedNodeAsString(node, "logo", "path"));
        metaImage.setScreenshots(new JacksonMetaImageScreenshotParser().parse(node, "screenshots"));

        return metaImage;
    }

    /**
     * Ratings is a single object, not an array, so an element parser is used here.
     */
    public MetaRating readRatings(JsonNode jsonNode, String field) {
        return new JacksonMetaRatingParser()
                .parse(jsonNode, field);
    }

    private List<MetaTrailer> readTrailers(JsonNode jsonNode, String fieldName){
        return new JacksonMetaTrailerParser().parse(jsonNode, fieldName);
    }

    /**
     * Called only by the provider parser, for each provider's "assets" field.
     */
    private List<MetaAsset> readMCAssets(JsonNode jsonNode, String fieldName){
        return new JacksonMCAssetsParser().parse(jsonNode, fieldName);
    }

    private List<MetaAward> readAwards(JsonNode jsonNode, String fieldName){
        return new JacksonMetaAwardParser().parse(jsonNode, fieldName);
    }

    /**
     * Returns null when the parse yields no map or the map has no GooglePlayMarket key.
     */
    private String readGooglePlayId(JsonNode jsonNode, String fieldName){
        Map<String, String> gpIdsMap = new JacksonGooglePlayIdParser().parse(jsonNode, fieldName);
        return gpIdsMap != null ? gpIdsMap.get("GooglePlayMarket") : null;
    }

	@Override
	public String getMainField() {
		return "mcCatalogue";
	}

    /**
     * Maps one awards element; the award id comes from the key "awardId".
     */
    private class JacksonMetaAwardParser extends JacksonArrayNodeParser<MetaAward>{
        @Override
        protected MetaAward parseElement(JsonNode jsonNode) {
            MetaAward metaAward = new MetaAward();
            metaAward.setId(readLong(jsonNode, "awardId"));
            metaAward.setYear(readText(jsonNode, "year"));
            metaAward.setNominationTypeId(readLong(jsonNode, "nominationTypeId"));
            metaAward.setPersonId(readLong(jsonNode, "personId"));
            return metaAward;
        }
    }


    /**
     * Maps one asset; isCrypted is read as an integer flag.
     */
    private class JacksonMCAssetsParser extends JacksonArrayNodeParser<MetaAsset>{
        @Override
        protected MetaAsset parseElement(JsonNode jsonNode) {
            MetaAsset metaAsset = new MetaAsset();
            metaAsset.setAssetFileName(readText(jsonNode, "assetFileName"));
            metaAsset.setPlayURL(readText(jsonNode, "playUrl"));
            metaAsset.setProtocolId(readLong(jsonNode, "protocolId"));
            metaAsset.setCrypted(readIntBoolean(jsonNode, "isCrypted"));
            metaAsset.setDrmId(readLong(jsonNode, "drmId"));
            return metaAsset;
        }
    }

    /**
     * The key "hoster" fills the hosting service.
     */
    private class JacksonMetaTrailerParser extends JacksonArrayNodeParser<MetaTrailer>{
        @Override
        protected MetaTrailer parseElement(JsonNode jsonNode) {
            MetaTrailer metaTrailer = new MetaTrailer();
            metaTrailer.setUrl(readText(jsonNode, "url"));
            metaTrailer.setHostingService(readText(jsonNode, "hoster"));
            return metaTrailer;
        }
    }

    /**
     * Reads imdb.value and kinopoisk.value from the single ratings object as doubles.
     */
    private class JacksonMetaRatingParser extends JacksonElementNodeParser<MetaRating> {
        @Override
        protected MetaRating parseElement(JsonNode item) {
            MetaRating metaRating = new MetaRating();

            metaRating.setImdb(readNestedDouble(item, "imdb", "value"));
            metaRating.setKinopoisk(readNestedDouble(item, "kinopoisk", "value"));

            return metaRating;
        }
    }

    /**
     * Reduces each screenshot object to its path text.
     */
    private class JacksonMetaImageScreenshotParser extends JacksonArrayNodeParser<String> {
        @Override
        protected String parseElement(JsonNode item) {
            return readText(item, "path");
        }
    }

    /**
     * Maps one provider element, and its nested assets through the outer readMCAssets.
     */
    private class JacksonNMCProviderParser extends JacksonArrayNodeParser<MetaProvider>{
        @Override
        protected MetaProvider parseElement(JsonNode jsonNode){

            MetaProvider metaProvider = new MetaProvider();

            metaProvider.setProviderId(readLong(jsonNode, "providerId"));
            metaProvider.setContentId(readLong(jsonNode, "contentId"));
            metaProvider.setChannelId(readLong(jsonNode, "channelId"));
            metaProvider.setAssets(readMCAssets(jsonNode, "assets"));

            return metaProvider;
        }
    }

    /**
     * Maps one persons element to the person, profession and role name.
     */
    private class JacksonNMCPersonParser extends JacksonArrayNodeParser<MetaPerson>{
        @Override
        protected MetaPerson parseElement(JsonNode jsonNode){

            MetaPerson metaPerson = new MetaPerson();

            metaPerson.setPersonId(readLong(jsonNode, "personId"));
            metaPerson.setProfessionId(readLong(jsonNode, "professionId"));
            metaPerson.setRoleName(readText(jsonNode, "roleName"));

            return metaPerson;
        }
    }

    /**
     * Turns each store element into a one-entry map from its name to its contentId; a Java null or
     * a JSON null node gives null.
     */
    private class JacksonGooglePlayIdParser extends JacksonMapNodeParser<String, String>{

        @Override
        protected Map<String, String> parseElement(JsonNode jsonNode) {
            if(jsonNode == null || jsonNode.isNull()){
                return null;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put(readText(jsonNode, "name"), readText(jsonNode, "contentId"));
            return map;
        }
    }

}
