/*
 * Declares the lookups for reference lists such as access levels, countries, genres, providers and
 * DRM kinds. Each returns a list of Dictionary entries, takes no argument and reports failure
 * through SdpException.
 */
package tv.caldalin.android.sdk.sdp5.dao;

import java.util.List;

import tv.caldalin.android.sdk.sdp5.SdpException;
import tv.caldalin.android.sdk.sdp5.objects.Dictionary;

public interface IDictionaryDAO {
    List<Dictionary> getAccessLevels() throws SdpException;
    List<Dictionary> getCountries() throws SdpException;
    List<Dictionary> getMoviePersons() throws SdpException;
    List<Dictionary> getMovieProfessions() throws SdpException;
    List<Dictionary> getContentDeliveryRules() throws SdpException;
    List<Dictionary> getContentProviders() throws SdpException;
    List<Dictionary> getContentCategories() throws SdpException;
    List<Dictionary> getContentGenres() throws SdpException;
    List<Dictionary> getContentRubrics() throws SdpException;
    List<Dictionary> getAwardNominationTypes() throws SdpException;
    List<Dictionary> getChannelSubjects() throws SdpException;
    List<Dictionary> getMovieAwards() throws SdpException;
    /**
     * Unlike the other lookups, the years come back as plain strings rather than Dictionary
     * entries.
     */
    List<String> getMetaContentYears() throws SdpException;
    List<Dictionary> getDrms() throws SdpException;
    List<Dictionary> getVideoServerProtocols() throws SdpException;
}
