/*
 * Declares the meta-content operations: paged and filtered lists of MetaContent by
 * MetaContentType, persons, dictionary lists, descriptions, details, seasons, episodes and
 * available purchases. Most lookups come in pairs, one taking a Language and one without it. Many
 * methods declare UnsupportedEncodingException next to SdkException, so callers must catch or
 * declare it as well.
 */
package tv.caldalin.android.sdk.sdp.dao;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.Dictionary;
import tv.caldalin.android.sdk.sdp.objects.Language;
import tv.caldalin.android.sdk.sdp.objects.MCDictionary;
import tv.caldalin.android.sdk.sdp.objects.MCPerson;
import tv.caldalin.android.sdk.sdp.objects.MetaContent;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp5.objects.PurchaseAvailable;

public interface IMetaContentDAO {
    /**
     * This form takes an Integer sortingId, while the five-argument overload takes a Long
     * sortingId plus an Integer categoryId.
     */
    List<MetaContent> getContent(MetaContentType type, Integer sortingId, Integer page, Integer limit) throws SdkException, UnsupportedEncodingException;

    /**
     * Takes no sorting argument, only the type and paging values.
     */
    List<MetaContent> getContent(MetaContentType type, Integer page, Integer limit) throws SdkException, UnsupportedEncodingException;

    List<MetaContent> getContent(MetaContentType type, Long sortingId, Integer page, Integer limit, Integer categoryId) throws SdkException, UnsupportedEncodingException;

    /**
     * The filter search takes countries, genres, persons, professions and access levels as lists
     * of Long, the year as a String and ratings as Integer values, and it has a limit but no page
     * number.
     */
    List<MetaContent> getContent(
        MetaContentType type,
        String name,
        Language language,
        List<Long> countries,
        List<Long> genres,
        String year,
        List<Long> persons,
        List<Long> professions,
        List<Long> accessLevels,
        Integer averageRating,
        Integer amountRating,
        Integer limit) throws SdkException, UnsupportedEncodingException;

    List<MCPerson> getMoviePersons() throws SdkException, UnsupportedEncodingException;

    /**
     * The ids list selects persons; the overload with Language adds a locale and names its list
     * id.
     */
    List<MCPerson> getMoviePersons(List<Long> ids) throws SdkException, UnsupportedEncodingException;

    List<MCPerson> getMoviePersons(List<Long> id, Language locale) throws SdkException, UnsupportedEncodingException;

    /**
     * The dictionary getters from here on come in pairs, one taking a Language. Declared
     * exceptions differ: some throw SdpException, while others, such as genres, award nomination
     * types and awards, throw SdkException.
     */
    List<MCDictionary> getContentCategories() throws SdpException;

    List<MCDictionary> getContentCategories(Language lang) throws SdpException;

    List<Dictionary> getContentProviders() throws SdpException;

    List<Dictionary> getContentProviders(Language lang) throws SdpException;

    List<Dictionary> getCountries() throws SdpException;

    List<Dictionary> getCountries(Language lang) throws SdpException;

    List<Dictionary> getContentDeliveryRules() throws SdpException;

    List<Dictionary> getContentDeliveryRules(Language lang) throws SdpException;

    List<MCDictionary> getContentGenres() throws SdkException;

    List<MCDictionary> getContentGenres(Language lang) throws SdkException;

    List<MCDictionary> getContentRubrics() throws SdpException;

    List<MCDictionary> getContentRubrics(Language lang) throws SdpException;

    List<Dictionary> getAwardNominationTypes() throws SdkException;

    List<Dictionary> getAwardNominationTypes(Language lang) throws SdkException;

    List<Dictionary> getMovieAwards() throws SdkException;

    List<Dictionary> getMovieAwards(Language lang) throws SdkException;

    List<Dictionary> getMovieProfessions() throws SdpException;

    List<Dictionary> getMovieProfessions(Language lang) throws SdpException;

    /**
     * These are paged person lists; the second form also takes a list of profession ids.
     */
    List<MCPerson> getMoviePersons(Language language, Integer page, Integer limit) throws SdkException, UnsupportedEncodingException;

    List<MCPerson> getMoviePersons(List<Long> professions, Language language, Integer page, Integer limit) throws SdkException, UnsupportedEncodingException;

    List<String> getMetaContentYears() throws SdpException;

    List<String> getMetaContentYears(Language locale) throws SdpException;

    /**
     * Descriptions come back as a map keyed by Long; the single-id form takes an acAssignmentId.
     */
    Map<Long, String> getDescription(List<Long> ids, Language locale) throws SdkException, UnsupportedEncodingException;

    Map<Long, String> getDescription(List<Long> id) throws SdkException, UnsupportedEncodingException;

    Map<Long, String> getDescription(Long acAssignmentId) throws SdkException, UnsupportedEncodingException;

    List<MetaContent> getDetails(Long id) throws SdkException, UnsupportedEncodingException;

    List<MetaContent> getDetails(List<Long> ids) throws SdkException, UnsupportedEncodingException;

    List<MetaContent> getDetails(List<Long> ids, Language locale) throws SdkException, UnsupportedEncodingException;

    /**
     * Episode lookups take a Long season, with optional Language and paging; the two paged forms
     * differ only by the Language.
     */
    List<MetaContent> getEpisodes(Long seasonId) throws SdkException;

    List<MetaContent> getEpisodes(Long season, Language language, Integer page, Integer limit) throws SdkException;

    List<MetaContent> getEpisodes(Long season, Integer page, Integer limit) throws SdkException;

    List<MetaContent> getSeasons(Long serialId) throws SdkException, UnsupportedEncodingException;

    List<MetaContent> getSeasons(Long season, Language language, Integer page, Integer limit) throws SdkException, UnsupportedEncodingException;

    List<MetaContent> getSeasons(Long serial, Integer page, Integer limit) throws SdkException, UnsupportedEncodingException;

    /**
     * This is the only season lookup that takes a list of ids.
     */
    List<MetaContent> getSeasons(List<Long> seasons, Language language, Integer page, Integer limit) throws SdkException, UnsupportedEncodingException;

    /**
     * Takes no arguments and returns PurchaseAvailable records from the sdp5 objects package.
     */
    List<PurchaseAvailable> getAvailablePurchases() throws SdkException;
}
