/*
 * Loads reference lists from SDP list endpoints, one endpoint per dictionary. Each public getter
 * supplies the default language from getLanguage() and calls a private twin of the same name. The
 * twin builds the endpoint URI, sends it with sendQueryToSdp and parses the stream with the shared
 * dictionary parser. getMetaContentYears is the one twin that uses a separate parser and returns
 * strings, and getContentDeliveryRules is the one that sends no language. Every twin wraps any
 * Exception in SdpException and closes its stream in finally.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import tv.caldalin.android.sdk.IMetadataProvider;
import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.internal.utils.URIBuilder;
import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.Dictionary;
import tv.caldalin.android.sdk.sdp5.objects.Language;

/**
 * DAO for dictionary calls
 */
public class DictionaryDAO extends BasicDAO implements IDictionaryDAO {

    /**
     * Sending, parsers and the default language all come from BasicDAO through this constructor.
     */
    public DictionaryDAO(Context context, IMetadataProvider metadataProvider) {
        super(context, metadataProvider);
    }

    @Override
    public List<Dictionary> getContentCategories() throws SdpException {
        // Default-language entry point; the private overload below does the request.
        return getContentCategories(getLanguage());
    }

    /**
     * The shape every private twin here follows: set lang, send one request, parse, close.
     */
    private List<Dictionary> getContentCategories(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("contentcategory/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            // parse's result goes through a raw List cast to become List<Dictionary>; Java does
            // not check element types at such a cast, so a wrong element type would surface only
            // when an element is read.
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            // Runs whether parsing succeeded or threw; in is still null if sendQueryToSdp failed.
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getContentGenres() throws SdpException {
        // Default language from BasicDAO, then the same single request flow against the genre
        // endpoint.
        return getContentGenres(getLanguage());
    }

    private List<Dictionary> getContentGenres(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("contentgenre/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            // Same dictionary parser as the category list; the endpoint alone decides what kind of
            // entries come back.
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getMovieAwards() throws SdpException {
        // Award list in the default language; flow identical to getContentCategories.
        return getMovieAwards(getLanguage());
    }

    private List<Dictionary> getMovieAwards(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("movieaward/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getVideoServerProtocols() throws SdpException {
        // Protocol list in the default language; one request, parsed with the shared dictionary
        // parser.
        return getVideoServerProtocols(getLanguage());
    }

    private List<Dictionary> getVideoServerProtocols(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("videoserverprotocol/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getMovieProfessions() throws SdpException {
        // Profession list in the default language, same flow and error wrapping as above.
        return getMovieProfessions(getLanguage());
    }

    private List<Dictionary> getMovieProfessions(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("movieprofession/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getMoviePersons() throws SdpException {
        // Person list in the default language, same flow and error wrapping as above.
        return getMoviePersons(getLanguage());
    }

    private List<Dictionary> getMoviePersons(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("movieperson/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getContentProviders() throws SdpException {
        // Provider list in the default language, same flow and error wrapping as above.
        return getContentProviders(getLanguage());
    }

    private List<Dictionary> getContentProviders(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("contentprovider/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getContentDeliveryRules() throws SdpException {
        // Passes null instead of getLanguage(), so the guard below skips lang and the request
        // carries no language parameter.
        return getContentDeliveryRules(null);
    }

    private List<Dictionary> getContentDeliveryRules(final Language lang) throws SdpException {
        // This path starts with capital letters, unlike the other list endpoints here; it is sent
        // exactly as written.
        URIBuilder uriBuilder = new URIBuilder("ContentDeliveryRule/list");

        // Only this twin checks lang for null before adding it, since its public caller always
        // passes null.
        if (lang != null) {
            uriBuilder.addParameter("lang", lang);
        }

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getContentRubrics() throws SdpException {
        // Rubric list in the default language, same flow and error wrapping as above.
        return getContentRubrics(getLanguage());
    }

    private List<Dictionary> getContentRubrics(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("contentrubric/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<String> getMetaContentYears() throws SdpException {
        // Unlike the dictionary getters, this returns plain strings.
        return getMetaContentYears(getLanguage());
    }

    private List<String> getMetaContentYears(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("metacontentyear/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            // Years use getMetaContentYearsParser, whose result is assigned without the raw List
            // cast the other twins need.
            List<String> response = getMetaContentYearsParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getDrms() throws SdpException {
        // DRM list in the default language; unrelated to the token request in DRMDAO beyond the
        // shared drm path prefix.
        return getDrms(getLanguage());
    }

    private List<Dictionary> getDrms(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("drm/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getCountries() throws SdpException {
        // Country list in the default language, same flow and error wrapping as above.
        return getCountries(getLanguage());
    }

    private List<Dictionary> getCountries(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("country/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getAwardNominationTypes() throws SdpException {
        // Nomination-type list in the default language, same flow and error wrapping as above.
        return getAwardNominationTypes(getLanguage());
    }

    private List<Dictionary> getAwardNominationTypes(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("awardnominationtype/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getAccessLevels() throws SdpException {
        // Access-level list in the default language, same flow and error wrapping as above.
        return getAccessLevels(getLanguage());
    }

    private List<Dictionary> getAccessLevels(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("accessleveldictionary/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);

            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    @Override
    public List<Dictionary> getChannelSubjects() throws SdpException {
        // Channel-subject list in the default language; the last of the twins, with the same flow
        // and error wrapping as the rest.
        return getChannelSubjects(getLanguage());
    }

    private List<Dictionary> getChannelSubjects(final Language lang) throws SdpException {
        URIBuilder uriBuilder = new URIBuilder("channelsubject/list");
        uriBuilder.addParameter("lang", lang);

        InputStream in = null;
        try {
            in = sendQueryToSdp(uriBuilder.toString());
            List<Dictionary> response = (List) getDictionaryParser().parse(in);
            return response;
        }
        catch (Exception e) {
            throw new SdpException(e);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }
}
