/*
 * Implements IParserFactory for the XML format. Each response kind gets its own concrete parser
 * class from the xml package, and the getters with no XML counterpart raise the exception that
 * unsupported builds. The factory has no fields, so every instance behaves alike and the getters
 * can be called in any order. A getter that throws does so when the parser is requested, before
 * any response stream is read, so the caller learns at once that this format cannot read that
 * answer.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.internal.IVideoServerParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlAccessLevelDictionaryParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlAssetParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlAudioPIDsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlBillingInfoBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlChannelSubjectsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlCheckSessionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlCommonResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlContentBundleGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlContentBundleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlContentRentalPeriodsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlCountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlDescriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlDeviceParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlDeviceTypeParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlEPGParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlFavouriteChannelListParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlGenresParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlGeoLocationParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlInsertResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlListProductOfferBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlListPurchasedContentParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlListServicesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlMediaPositionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlMessagesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlMoviesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlNPVRChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlNetworkConfigParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlPauseLiveChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlProfileParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlProgramGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlPromoParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlPromoScheduleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlPurchaseBySubscriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlPurchaseRulesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlPurchasesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlReasonParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlRecordedProgramParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlRemindersParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlSeriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlServiceAccountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlServiceAccountStatusParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlSingleMessageParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDictionaryParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseAvailableParser;

/**
 * XmlPullParser-based implementation of the parser getters, for the deprecated "ncdxml" format.
 * Each call builds a new parser. The service account and the product offer service lists share
 * one XML parser, as both come as services/service. The getters of responses that have no XML
 * parser throw UnsupportedOperationException; those are read only in the JSON format.
 */
public class XMLParserFactory implements IParserFactory {
    /**
     * Each call to this getter, like every other getter here, returns a new
     * XmlAccessLevelDictionaryParser instance.
     */
    @Override
    public IAccessLevelDictionaryParser getAccessLevelParser() {
        return new XmlAccessLevelDictionaryParser();
    }

    @Override
    public IAssetParser getAssetParser() {
        return new XmlAssetParser();
    }

    @Override
    public IAudioPIDsParser getAudioPIDsParser() {
        return new XmlAudioPIDsParser();
    }

    @Override
    public IChannelSubjectsParser getChannelSubjectsParser() {
        return new XmlChannelSubjectsParser();
    }

    @Override
    public IChannelsParser getChannelsParser() {
        return new XmlChannelsParser();
    }

    /**
     * The parser returned reads NPVRChannel records through the IListParser contract. The
     * pause-live channel getter below works the same way with its own record type.
     */
    @Override
    public INPVRChannelsParser getNPVRChannelsParser() {
        return new XmlNPVRChannelsParser();
    }

    @Override
    public IPauseLiveChannelsParser getPauseLiveChannelsParser() {
        return new XmlPauseLiveChannelsParser();
    }

    /**
     * TSTV channels have no XML parser, unlike the NPVR and pause-live channel lists next to it.
     * This getter throws, and the exception message names ITSTVChannelsParser.
     */
    @Override
    public ITSTVChannelsParser getTstvChannelsParser() {
        throw unsupported("ITSTVChannelsParser");
    }

    /**
     * JacksonCommonResponseParser also implements ICommonResponseParser and throws an SdpException
     * for a nonzero code. For this format, the XML implementation is returned instead.
     */
    @Override
    public ICommonResponseParser getCommonResponseParser() {
        return new XmlCommonResponseParser();
    }

    @Override
    public IContentBundleGenreParser getContentBundleGenreParser() {
        return new XmlContentBundleGenreParser();
    }

    @Override
    public IContentBundleParser getContentBundleParser() {
        return new XmlContentBundleParser();
    }

    @Override
    public IContentRentalPeriodsParser getContentRentalPeriodsParser() {
        return new XmlContentRentalPeriodsParser();
    }

    /**
     * JacksonCountParser also implements ICountParser and reads count from the record under rows.
     * This getter hands out the XML implementation instead.
     */
    @Override
    public ICountParser getCountParser() {
        return new XmlCountParser();
    }

    @Override
    public IDescriptionParser getDescriptionParser() {
        return new XmlDescriptionParser();
    }

    @Override
    public IDeviceTypeParser getDeviceTypeParser() {
        return new XmlDeviceTypeParser();
    }

    @Override
    public IDeviceParser getDeviceParser() {
        return new XmlDeviceParser();
    }

    @Override
    public IEPGParser getEPGParser() {
        return new XmlEPGParser();
    }

    @Override
    public IFavouriteChannelListParser getFavouriteChannelParser() {
        return new XmlFavouriteChannelListParser();
    }

    @Override
    public IGenresParser getGenresParser() {
        return new XmlGenresParser();
    }

    @Override
    public IGeoLocationParser getGeoLocationParser() {
        return new XmlGeoLocationParser();
    }

    @Override
    public IListPurchasedContentParser getListPurchasedContentParser() {
        return new XmlListPurchasedContentParser();
    }

    /**
     * This returns the same parser class as getProductOfferListServicesParser. The JSON side
     * splits the two into JacksonServiceAccountListServicesParser and
     * JacksonProductOfferListServicesParser, whose main fields differ: "services" and "service".
     */
    @Override
    public IListServicesParser getServiceAccountListServicesParser() {
        return new XmlListServicesParser();
    }

    /**
     * Each call still builds its own XmlListServicesParser, so the object returned here is never
     * the one returned by getServiceAccountListServicesParser.
     */
    @Override
    public IListServicesParser getProductOfferListServicesParser() {
        return new XmlListServicesParser();
    }

    @Override
    public IMediaPositionParser getMediaPositionParser() {
        return new XmlMediaPositionParser();
    }

    @Override
    public IMoviesParser getMovieParser() {
        return new XmlMoviesParser();
    }

    /**
     * Unlike the list getters, the parser returned here reads a single NetworkConfig through
     * INetworkConfigParser.parse.
     */
    @Override
    public INetworkConfigParser getNetworkConfigParser() {
        return new XmlNetworkConfigParser();
    }

    @Override
    public IProfileParser getProfileParser() {
        return new XmlProfileParser();
    }

    /**
     * IProgramGenreParser yields Dictionary entries. getMovieProfessionsParser has the same
     * element type but throws, so sharing an element type does not mean both kinds have an XML
     * parser.
     */
    @Override
    public IProgramGenreParser getProgramGenreParser() {
        return new XmlProgramGenreParser();
    }

    @Override
    public IPromoScheduleParser getPromoScheduleParser() {
        return new XmlPromoScheduleParser();
    }

    @Override
    public IPromoParser getPromoParser() {
        return new XmlPromoParser();
    }

    @Override
    public IPurchaseRulesParser getPurchaseRuleParser() {
        return new XmlPurchaseRulesParser();
    }

    /**
     * The parser returned here reads a purchase-by-subscription answer into an Integer id, not
     * into a list.
     */
    @Override
    public IPurchaseBySubscriptionParser getPurchaseBySubscriptionParser() {
        return new XmlPurchaseBySubscriptionParser();
    }

    @Override
    public IRemindersParser getRemindersParser() {
        return new XmlRemindersParser();
    }

    /**
     * The status and the account itself are read by separate single-object parsers, one for
     * ServiceAccountStatus and one for ServiceAccount.
     */
    @Override
    public IServiceAccountStatusParser getServiceAccountStatusParser() {
        return new XmlServiceAccountStatusParser();
    }

    @Override
    public IServiceAccountParser getServiceAccountParser() {
        return new XmlServiceAccountParser();
    }

    /**
     * Social networks have no XML parser, so any caller on the XML format must not request this
     * one. The call throws before anything is parsed.
     */
    @Override
    public ISocialNetworkParser getSocialNetworkParser() {
        throw unsupported("ISocialNetworkParser");
    }

    /**
     * User info has no XML parser either, so this getter throws, even though IUserInfoParser reads
     * just one object.
     */
    @Override
    public IUserInfoParser getUserInfoParser() {
        throw unsupported("IUserInfoParser");
    }

    @Override
    public IReasonParser getReasonParser() {
        return new XmlReasonParser();
    }

    @Override
    public IMessagesParser getMessagesParser() {
        return new XmlMessagesParser();
    }

    /**
     * This parser returns one Message, while getMessagesParser above hands out a separate parser
     * class.
     */
    @Override
    public ISingleMessageParser getSingleMessageParser() {
        return new XmlSingleMessageParser();
    }

    @Override
    public IRecordedProgramParser getRecordedProgramParser() {
        return new XmlRecordedProgramParser();
    }

    @Override
    public ICheckSessionParser getCheckSessionParser() {
        return new XmlCheckSessionParser();
    }

    /**
     * JacksonInsertResponseParser also implements IInsertResponseParser and reads IDS from the
     * record under rows as a Long. Here the XML implementation is returned.
     */
    @Override
    public IInsertResponseParser getInsertResponseParser() {
        return new XmlInsertResponseParser();
    }

    @Override
    public ISeriesParser getSeriesParser() {
        return new XmlSeriesParser();
    }

    @Override
    public IListProductOfferBTParser getServiceAccountListProductOfferBTParser() {
        return new XmlListProductOfferBTParser();
    }

    @Override
    public IBillingInfoBTParser getBillingInfoBTParser() {
        return new XmlBillingInfoBTParser();
    }

    @Override
    public IPurchasesParser getPurchasesParser() {
        return new XmlPurchasesParser();
    }

    /**
     * From here to the last getter, every one throws. Each message carries its interface name, so
     * the failure shows which parser was asked for.
     */
    @Override
    public IMetaContentParser getMetaContentParser() {
        throw unsupported("IMetaContentParser");
    }

    @Override
    public ILanguageParser getLanguageParser() {
        throw unsupported("ILanguageParser");
    }

    @Override
    public IMoviePersonParser getMoviePersonParser() {
        throw unsupported("IMoviePersonParser");
    }

    @Override
    public IContentCategoriesParser getContentCategoriesParser() {
        throw unsupported("IContentCategoriesParser");
    }

    @Override
    public IContentGenresParser getContentGenresParser() {
        throw unsupported("IContentGenresParser");
    }

    @Override
    public IMovieAwardsParser getMovieAwardsParser() {
        throw unsupported("IMovieAwardsParser");
    }

    /**
     * This throws even though IMovieProfessionsParser is a Dictionary list parser like
     * IProgramGenreParser, which does get an XML parser.
     */
    @Override
    public IMovieProfessionsParser getMovieProfessionsParser() {
        throw unsupported("IMovieProfessionsParser");
    }

    @Override
    public IContentProvidersParser getContentProvidersParser() {
        throw unsupported("IContentProvidersParser");
    }

    @Override
    public IContentDeliveryRuleParser getContentDeliveryRuleParser() {
        throw unsupported("IContentDeliveryRuleParser");
    }

    @Override
    public IContentRubricsParser getContentRubricsParser() {
        throw unsupported("IContentRubricsParser");
    }

    @Override
    public IMetaContentYearsParser getMetaContentYearsParser() {
        throw unsupported("IMetaContentYearsParser");
    }

    @Override
    public ICountriesParser getCountriesParser() {
        throw unsupported("ICountriesParser");
    }

    @Override
    public IAwardNominationTypesParser getAwardNominationTypesParser() {
        throw unsupported("IAwardNominationTypesParser");
    }

    /**
     * IVideoServerParser comes from the sdp.internal package rather than the parsers package, but
     * it fails here in the same way.
     */
    @Override
    public IVideoServerParser getVideoServerParser() {
        throw unsupported("IVideoServerParser");
    }

    /**
     * The DRM token, DRM dictionary and purchase-available parsers are types from the sdp5 parsers
     * package, and none of them has an XML form.
     */
    @Override
    public IDRMTokenParser getDRMTokenParser() {
        throw unsupported("IDRMTokenParser");
    }

    @Override
    public IDictionaryParser getDRMDictionaryParser() {
        // The message names the return type IDictionaryParser rather than the DRM wording of the
        // getter.
        throw unsupported("IDictionaryParser");
    }

    @Override
    public IListPurchaseAvailableParser getPurchaseAvailableParser() {
        throw unsupported("IListPurchaseAvailableParser");
    }

    /**
     * This builds the exception without throwing it. Each getter writes throw unsupported(...),
     * which lets the compiler accept the getter with no return statement. For example,
     * unsupported("ILanguageParser") gives the message "ILanguageParser is not available for the
     * XML format".
     */
    private static UnsupportedOperationException unsupported(String parser) {
        return new UnsupportedOperationException(parser + " is not available for the XML format");
    }
}
