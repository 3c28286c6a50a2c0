/*
 * Fetches video content metadata from a server as query-string requests and turns each response
 * into model objects. Each full method builds a relative path with URIBuilder and sends it through
 * one of three transport calls inherited from BasicDAO. It then parses the returned stream with a
 * parser that BasicDAO also supplies, and closes the stream in a finally block. The many shorter
 * overloads fill the filters they omit with null and delegate step by step to one full version per
 * endpoint. Content lists, details, descriptions, seasons, episodes and persons go through
 * sendQueryToCacheClient, the dictionary lists through sendQueryToSimpleCacheClient, and the
 * purchase list through sendQueryToSdp.
 */
package tv.caldalin.android.sdk.sdp.dao;

import android.content.Context;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.ListUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;
import tv.caldalin.android.sdk.sdp.objects.Language;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;
import tv.caldalin.android.sdk.sdp.objects.MCPerson;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp.providers.INetworkConfigProvider;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;

/**
 * Declares no fields of its own. The metadataProvider it reads and every transport and parser
 * accessor it calls come from BasicDAO, so the constructor chosen decides how those are set up.
 */
public class MetaContentDAO extends BasicDAO implements IMetaContentDAO {

	/****************************************
	 * Constructors & Initialization methods
	 ****************************************/
	
	/**
	 * Use {@link #MetaContentDAO(Context, INetworkConfigProvider, IMetadataProvider)} instead
	 * 
	 * @param context
	 * @param networkConfigProvider
	 */
	@Deprecated
	public MetaContentDAO(Context context, INetworkConfigProvider networkConfigProvider) {
		// Passes no IMetadataProvider to the base class, unlike the non-deprecated constructor.
		// getAvailablePurchases later reads metadataProvider.
		super(context, networkConfigProvider);
	}

	/**
	 * Use {@link #MetaContentDAO(Context, INetworkConfigProvider, IMetadataProvider)} instead
	 * 
	 * @param context
	 * @param networkConfigProvider
	 * @param clientAccountUID
	 */
	@Deprecated
	public MetaContentDAO(Context context, INetworkConfigProvider networkConfigProvider, String clientAccountUID) {
		// Same as the two-argument form, but also hands the client account UID to the matching
		// BasicDAO constructor.
		super(context, networkConfigProvider, clientAccountUID);
	}

	/**
	 * Use {@link #MetaContentDAO(Context, INetworkConfigProvider, IMetadataProvider)} instead
	 * 
	 * @param context
	 * @param serverURL
	 * @param clientAccountUID
	 * @param serviceToken
	 */
	@Deprecated
	public MetaContentDAO(Context context, String serverURL, String clientAccountUID, String serviceToken) {
		// Gives the base class a server URL and service token directly instead of an
		// INetworkConfigProvider.
		super(context, serverURL, clientAccountUID, serviceToken);
	}

	/**
	 * Use {@link #MetaContentDAO(Context, INetworkConfigProvider, IMetadataProvider)} instead
	 * 
	 * @param context
	 * @param serverURL
	 * @param serviceToken
	 */
	@Deprecated
	public MetaContentDAO(Context context, String serverURL, String serviceToken) {
		// Same as the four-argument form without a client account UID.
		super(context, serverURL, serviceToken);
	}

	/**
	 * 
	 * @param context
	 * @param networkConfigProvider
	 * @param metadataProvider
	 */
	public MetaContentDAO(
			Context context,
			INetworkConfigProvider networkConfigProvider,
			IMetadataProvider metadataProvider) {
		// The only constructor here that supplies the IMetadataProvider; getAvailablePurchases
		// reads the UID from it.
		super(context, networkConfigProvider, metadataProvider);
	}

	/*******************************
	 * IMetaContentDAO methods 
	 *******************************/
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContent(tv.caldalin.android.sdk.sdp.objects.MetaContentType, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getContent(MetaContentType type, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Fills count with null and delegates to the four-argument overload, which in turn reaches
		// the full twelve-argument query.
		return getContent(type, null, from, to);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContent(tv.caldalin.android.sdk.sdp.objects.MetaContentType, java.lang.Integer, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getContent(MetaContentType type, Integer count, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Every filter except type, count and the from/to window is null, so the full overload
		// receives only those three values plus nulls in the other slots.
		return getContent(type, null, null, null, null, null, null, null, null, count, from, to);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContent(tv.caldalin.android.sdk.sdp.objects.MetaContentType, java.lang.Long, java.lang.Integer, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getContent(MetaContentType type, Long providerID, Integer count, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Wraps the single provider ID in a list because the full overload filters by a list of
		// provider IDs. The value goes into the seventh slot, providerIDs.
		return getContent(type, null, null, null, null, null, ListUtils.toList(providerID), null, null, count, from, to);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContent(tv.caldalin.android.sdk.sdp.objects.MetaContentType, java.lang.String, tv.caldalin.android.sdk.sdp.objects.Language, java.util.List, java.util.List, java.lang.String, java.util.List, java.util.List, java.util.List, java.lang.Integer, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getContent(MetaContentType type, String text, Language lang, List<Long> genreIDs, List<Long> groupIDs, String year, List<Long> providerIDs, List<Long> serviceIDs, List<Long> countryIds, Integer limit, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// The full content query. Each filter becomes one named parameter of MetaContent/list,
		// with the list filters passed as whole lists. The parameter names here, such as genreId
		// and countryId, are the names the server receives.
		URIBuilder builder = new URIBuilder("MetaContent/list");
		builder.addParameter("type", type);
		builder.addParameter("text", text);
		builder.addParameter("lang", lang);
		builder.addParameter("genreId", genreIDs);
		builder.addParameter("groupId", groupIDs);
		builder.addParameter("year", year);
		builder.addParameter("providerId", providerIDs);
		builder.addParameter("serviceId", serviceIDs);
		builder.addParameter("countryId", countryIds);
		builder.addParameter("from", from);
		builder.addParameter("to", to);
		
		// Declared before the try so the finally block can reach it; it is still null if the send
		// itself throws.
		InputStream is = null;
		
		try {
			is = sendQueryToCacheClient(builder.toString());
			// The parser reads the stream to the end here, before the finally block closes it, so
			// the returned list is fully built by then.
			List<MetaContent> content = getMetaContentParser().parse(is);
			return content;
		}
		catch (Exception ex) {
			// Any exception raised inside the try, from the transport or the parser, checked or
			// unchecked, is rethrown wrapped in SdpException, so callers see one exception type
			// for all of these failures.
			throw new SdpException(ex);
		}
		finally {
			// Runs whether parsing returned or threw, so the response stream is released on both
			// paths.
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getDetails(java.lang.Long)
	 */
	@Override
	public List<MetaContent> getDetails(Long contentID) throws SdkException, UnsupportedEncodingException {
		// Wraps the single ID in a list so the list overload serves both forms.
		return getDetails(ListUtils.toList(contentID));
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getDetails(java.util.List)
	 */
	@Override
	public List<MetaContent> getDetails(List<Long> contentIDs) throws SdkException, UnsupportedEncodingException {
		// Passes null as the language and delegates to the full details query.
		return getDetails(contentIDs, null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getDetails(java.util.List, tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<MetaContent> getDetails(List<Long> contentIDs, Language lang) throws SdkException, UnsupportedEncodingException {
		// Requests MetaContent/details with all content IDs under one ID parameter. The response
		// goes through the same MetaContent parser as the list query, so details come back as
		// MetaContent objects.
		URIBuilder builder = new URIBuilder("MetaContent/details");
		builder.addParameter("ID", contentIDs);
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToCacheClient(builder.toString());
			// Uses the same MetaContent parser as the list query.
			List<MetaContent> content = getMetaContentParser().parse(is);
			return content;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getDescription(java.lang.Long)
	 */
	@Override
	public Map<Long, String> getDescription(Long contentID) throws SdkException, UnsupportedEncodingException {
		// Wraps the single ID in a list and follows the same chain as getDetails.
		return getDescription(ListUtils.toList(contentID));
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getDescription(java.util.List)
	 */
	@Override
	public Map<Long, String> getDescription(List<Long> contentIDs) throws SdkException, UnsupportedEncodingException {
		// Passes null as the language.
		return getDescription(contentIDs, null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getDescription(java.util.List, tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public Map<Long, String> getDescription(List<Long> contentIDs, Language lang) throws SdkException, UnsupportedEncodingException {
		// Uses MetaContent/get_dsc and a separate description parser. The result is a map keyed by
		// a Long with a String value, not MetaContent objects.
		URIBuilder builder = new URIBuilder("MetaContent/get_dsc");
		builder.addParameter("ID", contentIDs);
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToCacheClient(builder.toString());
			Map<Long, String> result = getDescriptionParser().parse(is);
			return result;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getSeasons(java.lang.Long, tv.caldalin.android.sdk.sdp.objects.Language, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getSeasons(Long seriesId, Language lang, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Wraps the series ID in a list and keeps the language and window. For example,
		// getSeasons(5L) goes to (5L, null, null), then to (5L, null, null, null), and finally
		// here with a one-element list.
		return getSeasons(ListUtils.toList(seriesId), lang, from, to);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getSeasons(java.lang.Long, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getSeasons(Long seriesId, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Fills the language with null.
		return getSeasons(seriesId, null, from, to);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getSeasons(java.lang.Long)
	 */
	@Override
	public List<MetaContent> getSeasons(Long seriesId) throws SdkException, UnsupportedEncodingException {
		// Fills both from and to with null.
		return getSeasons(seriesId, null, null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getSeasons(java.util.List, tv.caldalin.android.sdk.sdp.objects.Language, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getSeasons(List<Long> seriesId, Language lang, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Sends the whole list of series IDs under the single seriesId parameter name, along with
		// lang and the from/to window.
		URIBuilder builder = new URIBuilder("MetaContent/seasons");
		builder.addParameter("seriesId", seriesId);
		builder.addParameter("lang", lang);
		builder.addParameter("from", from);
		builder.addParameter("to", to);
		
		InputStream is = null;
		
		try {
			is = sendQueryToCacheClient(builder.toString());
			List<MetaContent> content = getMetaContentParser().parse(is);
			return content;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getEpisodes(java.lang.Long)
	 */
	@Override
	public List<MetaContent> getEpisodes(Long seasonId) throws SdkException {
		// Unlike most methods here, the getEpisodes chain declares only SdkException; any failure
		// in the full method reaches callers as SdpException.
		return getEpisodes(seasonId, null, null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getEpisodes(java.lang.Long, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getEpisodes(Long seasonId, Integer from, Integer to) throws SdkException {
		// Fills the language with null.
		return getEpisodes(seasonId, null, from, to);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getEpisodes(java.lang.Long, tv.caldalin.android.sdk.sdp.objects.Language, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MetaContent> getEpisodes(Long seasonId, Language lang, Integer from, Integer to) throws SdkException {
		// Takes one season ID rather than a list, unlike getSeasons and getDetails.
		URIBuilder builder = new URIBuilder("MetaContent/episodes");
		builder.addParameter("seasonId", seasonId);
		builder.addParameter("lang", lang);
		builder.addParameter("from", from);
		builder.addParameter("to", to);
		
		InputStream is = null;
		
		try {
			is = sendQueryToCacheClient(builder.toString());
			// Episodes are parsed as MetaContent, like seasons and content lists.
			List<MetaContent> content = getMetaContentParser().parse(is);
			return content;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMoviePersons()
	 */
	@Override
	public List<MCPerson> getMoviePersons() throws SdkException, UnsupportedEncodingException {
		// All four arguments are null, so the full overload sends no ID, language or window values
		// of its own.
		return getMoviePersons(null, null, null, null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMoviePersons(tv.caldalin.android.sdk.sdp.objects.Language, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MCPerson> getMoviePersons(Language lang, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Keeps the language and window but passes null IDs.
		return getMoviePersons(null, lang, from, to);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMoviePersons(java.util.List)
	 */
	@Override
	public List<MCPerson> getMoviePersons(List<Long> personIds) throws SdkException, UnsupportedEncodingException {
		// Keeps the IDs but passes null for the language and window.
		return getMoviePersons(personIds, null, null, null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMoviePersons(java.util.List, tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<MCPerson> getMoviePersons(List<Long> personIds, Language lang) throws SdkException, UnsupportedEncodingException {
		// Keeps the IDs and language but passes null for the window.
		return getMoviePersons(personIds, lang, null, null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMoviePersons(java.util.List, tv.caldalin.android.sdk.sdp.objects.Language, java.lang.Integer, java.lang.Integer)
	 */
	@Override
	public List<MCPerson> getMoviePersons(List<Long> ids, Language lang, Integer from, Integer to) throws SdkException, UnsupportedEncodingException {
		// Uses the MoviePerson/list endpoint and the person parser, so results are MCPerson
		// objects rather than MetaContent.
		URIBuilder builder = new URIBuilder("MoviePerson/list");
		builder.addParameter("ID", ids);
		builder.addParameter("lang", lang);
		builder.addParameter("from", from);
		builder.addParameter("to", to);
		
		InputStream is = null;
		
		try {
			is = sendQueryToCacheClient(builder.toString());
			List<MCPerson> content = getMoviePersonParser().parse(is);
			return content;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}	
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentCategories()
	 */
	@Override
	public List<MCDictionary> getContentCategories() throws SdpException {
		// Every dictionary getter below has a no-argument form that passes a null language to its
		// one-argument form.
		return getContentCategories(null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentCategories(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<MCDictionary> getContentCategories(Language lang) throws SdpException {
		// Each dictionary query takes only a language and is sent through
		// sendQueryToSimpleCacheClient, not the client used for content queries.
		URIBuilder builder = new URIBuilder("ContentCategory/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			// Returns MCDictionary entries, as the genre and rubric lists do; awards, professions,
			// providers, delivery rules, countries and nomination types use the plain Dictionary
			// type.
			List<MCDictionary> dictionary = getContentCategoriesParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentGenres()
	 */
	@Override
	public List<MCDictionary> getContentGenres() throws SdkException {
		return getContentGenres(null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentGenres(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<MCDictionary> getContentGenres(Language lang) throws SdkException {
		// Same request shape as categories, on the ContentGenre/list path with its own parser.
		URIBuilder builder = new URIBuilder("ContentGenre/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<MCDictionary> dictionary = getContentGenresParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}	

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMovieAwards()
	 */
	@Override
	public List<Dictionary> getMovieAwards() throws SdkException {
		return getMovieAwards(null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMovieAwards(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<Dictionary> getMovieAwards(Language lang) throws SdkException {
		// Same shape, on MovieAward/list, parsed into plain Dictionary entries.
		URIBuilder builder = new URIBuilder("MovieAward/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<Dictionary> dictionary = getMovieAwardsParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMovieProfessions()
	 */
	@Override
	public List<Dictionary> getMovieProfessions() throws SdpException {
		return getMovieProfessions(null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMovieProfessions(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<Dictionary> getMovieProfessions(Language lang) throws SdpException {
		// Same shape, on MovieProfession/list.
		URIBuilder builder = new URIBuilder("MovieProfession/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<Dictionary> dictionary = getMovieProfessionsParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentProviders()
	 */
	@Override
	public List<Dictionary> getContentProviders() throws SdpException {
		return getContentProviders(null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentProviders(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<Dictionary> getContentProviders(Language lang) throws SdpException {
		// Same shape, on ContentProvider/list.
		URIBuilder builder = new URIBuilder("ContentProvider/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<Dictionary> dictionary = getContentProvidersParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentDeliveryRules()
	 */
	@Override
	public List<Dictionary> getContentDeliveryRules() throws SdpException {
		return getContentDeliveryRules(null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentDeliveryRules(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<Dictionary> getContentDeliveryRules(Language lang) throws SdpException {
		URIBuilder builder = new URIBuilder("ContentDeliveryRule/list");
		// The only dictionary query here that checks the language first; with a null language, no
		// lang parameter is added to the path at all.
		if (lang != null) {
			builder.addParameter("lang", lang);
		}
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<Dictionary> dictionary = getContentDeliveryRuleParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentRubrics()
	 */
	@Override
	public List<MCDictionary> getContentRubrics() throws SdpException {
		return getContentRubrics(null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getContentRubrics(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<MCDictionary> getContentRubrics(Language lang) throws SdpException {
		// Same shape as categories, on ContentRubric/list, parsed into MCDictionary entries.
		URIBuilder builder = new URIBuilder("ContentRubric/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<MCDictionary> dictionary = getContentRubricsParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMetaContentYears()
	 */
	@Override
	public List<String> getMetaContentYears() throws SdpException {
		return getMetaContentYears(null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getMetaContentYears(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<String> getMetaContentYears(Language lang) throws SdpException {
		// Years come back as a list of strings, not as Dictionary entries.
		URIBuilder builder = new URIBuilder("MetaContentYear/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<String> dictionary = getMetaContentYearsParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getCountries()
	 */
	@Override
	public List<Dictionary> getCountries() throws SdpException {
		return getCountries(null);
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getCountries(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<Dictionary> getCountries(Language lang) throws SdpException {
		// Same shape, on Country/list.
		URIBuilder builder = new URIBuilder("Country/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<Dictionary> dictionary = getCountriesParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}	

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getAwardNominationTypes()
	 */
	@Override
	public List<Dictionary> getAwardNominationTypes() throws SdkException {
		return getAwardNominationTypes(null);
	}

	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getAwardNominationTypes(tv.caldalin.android.sdk.sdp.objects.Language)
	 */
	@Override
	public List<Dictionary> getAwardNominationTypes(Language lang) throws SdkException {
		// Same shape, on AwardNominationType/list.
		URIBuilder builder = new URIBuilder("AwardNominationType/list");
		builder.addParameter("lang", lang);
		
		InputStream is = null;
		
		try {
			is = sendQueryToSimpleCacheClient(builder.toString());
			List<Dictionary> dictionary = getAwardNominationTypesParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}
	
	/* (non-Javadoc)
	 * @see tv.caldalin.android.sdk.sdp.dao.IMetaContentDAO#getAvailablePurchases()
	 */
	@Override
	public List<PurchaseAvailable> getAvailablePurchases() throws SdkException {
		// Takes no language or window and is the only query here sent through sendQueryToSdp
		// rather than a cache client.
		URIBuilder builder = new URIBuilder("MetaContent/purchaseAvailable");
		// The UID is read from metadataProvider on each call, so it reflects whatever the provider
		// returns at that moment.
		builder.addParameter("uid", metadataProvider.getUID());
		
		InputStream is = null;
		
		try {
			is = sendQueryToSdp(builder.toString());
			// The cast through the raw List type lets the parser result be assigned to the
			// declared list type without checking its elements here. A wrong element type would
			// only show up when a caller reads an element.
			List<PurchaseAvailable> dictionary = (List) getPurchaseAvailableParser().parse(is);
			return dictionary;
		}
		catch (Exception ex) {
			throw new SdpException(ex);
		}
		finally {
			IOUtils.closeQuietly(is);
		}
	}

}
