/*
 * Supplies the JSON implementation of IParserFactory: every accessor builds and returns a new
 * Jackson-named parser, and the class keeps no field or cache, so two calls to the same accessor
 * yield two distinct objects and this factory never hands one parser to two callers.
 * ParserFactory.getParserFactory returns an instance of this class when its format argument equals
 * "json" ignoring case, and XMLParserFactory for any other non-null value. Most parsers come from
 * the sdp json package, while the DRM token, DRM dictionary and purchase-availability parsers come
 * from the sdp5 json package.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.internal.IVideoServerParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonAccessLevelDictionaryParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonAssetParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonAudioPIDsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonAwardNominationTypesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonBillingInfoBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonChannelSubjectsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonCheckSessionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonCommonResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentBundleGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentBundleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentCategoriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentDeliveryRuleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentGenresParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentProvidersParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentRentalPeriodsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonContentRubricsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonCountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonCountriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonDescriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonDeviceParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonDeviceTypeParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonEPGParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonFavouriteChannelParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonGenresParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonGeoLocationParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonInsertResponseParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonLanguageParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonListProductOfferBTParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonListPurchasedContentParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMediaPositionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMessagesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMetaContentParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMetaContentYearsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMovieAwardsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMovieParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMoviePersonParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonMovieProfessionsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonNPVRChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonNetworkConfigParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonPauseLiveChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonProductOfferListServicesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonProfileParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonProgramGenreParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonPromoParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonPromoScheduleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonPurchaseBySubscriptionParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonPurchaseRuleParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonPurchasesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonReasonParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonRecordedProgramParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonRemindersParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonSeriesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonServiceAccountListServicesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonServiceAccountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonServiceAccountStatusParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonSingleMessageParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonSocialNetworkParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonTSTVChannelsParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonUserInfoParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.json.JacksonVideoServerParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDictionaryParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseAvailableParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonArrayDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonDictionaryParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonPurchaseAvailableParser;

/**
 * The class has no constructor or fields, so the implicit no-argument constructor builds it and
 * every instance behaves the same; keeping one instance or creating many gives the same results.
 */
public class JSONParserFactory implements IParserFactory {
    /**
     * Builds a new JacksonAccessLevelDictionaryParser on each call, and the caller owns the
     * returned object and any state it keeps.
     */
    @Override
    public IAccessLevelDictionaryParser getAccessLevelParser() {
        return new  JacksonAccessLevelDictionaryParser();
    }

    /**
     * Each call yields a separate JacksonAssetParser, so two callers parsing assets at the same
     * time never get the same parser object from here.
     */
    @Override
    public IAssetParser getAssetParser() {
        return new JacksonAssetParser();
    }

    /**
     * Audio PID parsing goes to a freshly built JacksonAudioPIDsParser, returned as
     * IAudioPIDsParser so callers never see the Jackson class.
     */
    @Override
    public IAudioPIDsParser getAudioPIDsParser() {
        return new JacksonAudioPIDsParser();
    }

    @Override
    public IChannelSubjectsParser getChannelSubjectsParser() {
        return new JacksonChannelSubjectsParser();
    }

    /**
     * This is the general channel list parser; the NPVR, pause-live and TSTV accessors below each
     * return their own distinct Jackson class instead of this one.
     */
    @Override
    public IChannelsParser getChannelsParser() {
        return new JacksonChannelsParser();
    }

    @Override
    public INPVRChannelsParser getNPVRChannelsParser() {
        return new JacksonNPVRChannelsParser();
    }

    @Override
    public IPauseLiveChannelsParser getPauseLiveChannelsParser() {
        return new JacksonPauseLiveChannelsParser();
    }

    /**
     * The accessor name uses Tstv casing, while both the interface and the Jackson class spell it
     * TSTV; callers reach it only through getTstvChannelsParser.
     */
    @Override
    public ITSTVChannelsParser getTstvChannelsParser() {
        return new JacksonTSTVChannelsParser();
    }

    /**
     * Supplies the common response parser as a new JacksonCommonResponseParser on each call.
     */
    @Override
    public ICommonResponseParser getCommonResponseParser() {
        return new JacksonCommonResponseParser();
    }

    /**
     * Genres of content bundles get their own parser class, separate from the bundle parser that
     * getContentBundleParser returns.
     */
    @Override
    public IContentBundleGenreParser getContentBundleGenreParser() {
        return new JacksonContentBundleGenreParser();
    }

    @Override
    public IContentBundleParser getContentBundleParser() {
        return new JacksonContentBundleParser();
    }

    @Override
    public IContentRentalPeriodsParser getContentRentalPeriodsParser() {
        return new JacksonContentRentalPeriodsParser();
    }

    /**
     * Count responses go to a new JacksonCountParser each time.
     */
    @Override
    public ICountParser getCountParser() {
        return new JacksonCountParser();
    }

    @Override
    public IDescriptionParser getDescriptionParser() {
        return new JacksonDescriptionParser();
    }

    @Override
    public IDeviceTypeParser getDeviceTypeParser() {
        return new JacksonDeviceTypeParser();
    }

    /**
     * The device parser is a different class from the device-type parser just above, and each
     * accessor builds only its own class.
     */
    @Override
    public IDeviceParser getDeviceParser() {
        return new JacksonDeviceParser();
    }

    @Override
    public IEPGParser getEPGParser() {
        return new JacksonEPGParser();
    }

    /**
     * The interface is IFavouriteChannelListParser, while the accessor and the class leave List
     * out of their names; the returned JacksonFavouriteChannelParser still fills the list
     * interface.
     */
    @Override
    public IFavouriteChannelListParser getFavouriteChannelParser() {
        return new JacksonFavouriteChannelParser();
    }

    @Override
    public IGenresParser getGenresParser() {
        return new JacksonGenresParser();
    }

    @Override
    public IGeoLocationParser getGeoLocationParser() {
        return new JacksonGeoLocationParser();
    }

    @Override
    public IListPurchasedContentParser getListPurchasedContentParser() {
        return new JacksonListPurchasedContentParser();
    }

    /**
     * This accessor and getProductOfferListServicesParser both return IListServicesParser but
     * build different Jackson classes, so the method called, not the declared type, decides how a
     * list of services is read.
     */
    @Override
    public IListServicesParser getServiceAccountListServicesParser() {
        return new JacksonServiceAccountListServicesParser();
    }

    /**
     * Counterpart of getServiceAccountListServicesParser: it has the same interface but uses
     * JacksonProductOfferListServicesParser as the implementation.
     */
    @Override
    public IListServicesParser getProductOfferListServicesParser() {
        return new JacksonProductOfferListServicesParser();
    }

    @Override
    public IMediaPositionParser getMediaPositionParser() {
        return new JacksonMediaPositionParser();
    }

    /**
     * The declared type is IMoviesParser, while the concrete class is the singular
     * JacksonMovieParser.
     */
    @Override
    public IMoviesParser getMovieParser() {
        return new JacksonMovieParser();
    }

    @Override
    public INetworkConfigParser getNetworkConfigParser() {
        return new JacksonNetworkConfigParser();
    }

    @Override
    public IProfileParser getProfileParser() {
        return new JacksonProfileParser();
    }

    @Override
    public IProgramGenreParser getProgramGenreParser() {
        return new JacksonProgramGenreParser();
    }

    @Override
    public IPromoScheduleParser getPromoScheduleParser() {
        return new JacksonPromoScheduleParser();
    }

    @Override
    public IPromoParser getPromoParser() {
        return new JacksonPromoParser();
    }

    /**
     * The interface name is plural (IPurchaseRulesParser) but the accessor and class are singular;
     * the returned JacksonPurchaseRuleParser fills the plural interface.
     */
    @Override
    public IPurchaseRulesParser getPurchaseRuleParser() {
        return new JacksonPurchaseRuleParser();
    }

    @Override
    public IPurchaseBySubscriptionParser getPurchaseBySubscriptionParser() {
        return new JacksonPurchaseBySubscriptionParser();
    }

    /**
     * Returns the JSON reminders parser; BasicParser.readReminders does not use it and instead
     * builds an XmlRemindersParser directly after turning its HTML input into text.
     */
    @Override
    public IRemindersParser getRemindersParser() {
        return new JacksonRemindersParser();
    }
    /**
     * Service account status and service account data are read by two separate classes; this
     * accessor returns the status one.
     */
    @Override
    public IServiceAccountStatusParser getServiceAccountStatusParser() {
        return new JacksonServiceAccountStatusParser();
    }

    @Override
    public IServiceAccountParser getServiceAccountParser() {
        return new JacksonServiceAccountParser();
    }

    @Override
    public ISocialNetworkParser getSocialNetworkParser() {
        return new JacksonSocialNetworkParser();
    }

    @Override
    public IUserInfoParser getUserInfoParser() {
        return new JacksonUserInfoParser();
    }

    @Override
    public IReasonParser getReasonParser() {
        return new JacksonReasonParser();
    }

    /**
     * A list of messages and a single message each get their own parser; this accessor returns the
     * list one, and getSingleMessageParser below returns the other.
     */
    @Override
    public IMessagesParser getMessagesParser() {
        return new JacksonMessagesParser();
    }

    @Override
    public ISingleMessageParser getSingleMessageParser() {
        return new JacksonSingleMessageParser();
    }

    @Override
    public IRecordedProgramParser getRecordedProgramParser() {
        return  new JacksonRecordedProgramParser();
    }

    @Override
    public ICheckSessionParser getCheckSessionParser() {
        return new JacksonCheckSessionParser();
    }

    @Override
    public IInsertResponseParser getInsertResponseParser() {
        return  new JacksonInsertResponseParser();
    }

    @Override
    public ISeriesParser getSeriesParser() {
        return new JacksonSeriesParser();
    }

    /**
     * The accessor name carries ServiceAccount, but the class it builds is
     * JacksonListProductOfferBTParser, typed as IListProductOfferBTParser.
     */
    @Override
    public IListProductOfferBTParser getServiceAccountListProductOfferBTParser() {
        return new JacksonListProductOfferBTParser();
    }

    @Override
    public IBillingInfoBTParser getBillingInfoBTParser() {
        return new JacksonBillingInfoBTParser();
    }

    @Override
    public IPurchasesParser getPurchasesParser() {
        return new JacksonPurchasesParser();
    }

    @Override
    public IMetaContentParser getMetaContentParser() {
        return new JacksonMetaContentParser();
    }

    @Override
    public ILanguageParser getLanguageParser() {
        return new JacksonLanguageParser();
    }

    @Override
    public IMoviePersonParser getMoviePersonParser() {
        return new JacksonMoviePersonParser();
    }

    @Override
    public IContentCategoriesParser getContentCategoriesParser() {
        return new JacksonContentCategoriesParser();
    }

    @Override
    public IContentGenresParser getContentGenresParser() {
        return new JacksonContentGenresParser();
    }

    @Override
    public IMovieAwardsParser getMovieAwardsParser() {
        return new JacksonMovieAwardsParser();
    }

    @Override
    public IMovieProfessionsParser getMovieProfessionsParser() {
        return new JacksonMovieProfessionsParser();
    }

    @Override
    public IContentProvidersParser getContentProvidersParser() {
        return new JacksonContentProvidersParser();
    }

    /**
     * Returns JacksonContentDeliveryRuleParser as IContentDeliveryRuleParser, which reads into a
     * list of Dictionary objects through IListParser.
     */
    @Override
    public IContentDeliveryRuleParser getContentDeliveryRuleParser() {
        return new JacksonContentDeliveryRuleParser();
    }

    @Override
    public IContentRubricsParser getContentRubricsParser() {
        return new JacksonContentRubricsParser();
    }

    @Override
    public IMetaContentYearsParser getMetaContentYearsParser() {
        return new JacksonMetaContentYearsParser();
    }

    @Override
    public ICountriesParser getCountriesParser() {
        return new JacksonCountriesParser();
    }

    @Override
    public IAwardNominationTypesParser getAwardNominationTypesParser() {
        return new JacksonAwardNominationTypesParser();
    }

    /**
     * The returned parser is typed by IVideoServerParser from the sdp.internal package, a list
     * parser of VideoServer objects, while the other interfaces here sit in this parsers package.
     */
    @Override
    public IVideoServerParser getVideoServerParser() {
        return new JacksonVideoServerParser();
    }

    /**
     * This is the only accessor whose Jackson class name adds Array: JacksonArrayDRMTokenParser
     * from the sdp5 json package fills IDRMTokenParser.
     */
    @Override
    public IDRMTokenParser getDRMTokenParser() {
        return new JacksonArrayDRMTokenParser();
    }

    /**
     * Named for DRM, it returns JacksonDictionaryParser from the sdp5 json package, typed as
     * IDictionaryParser, which is a different type from IContentDeliveryRuleParser even though
     * that one also yields Dictionary values.
     */
    @Override
    public IDictionaryParser getDRMDictionaryParser() {
        return new JacksonDictionaryParser();
    }

    /**
     * Last of the three sdp5 parsers, it builds a new JacksonPurchaseAvailableParser typed as
     * IListPurchaseAvailableParser.
     */
    @Override
    public IListPurchaseAvailableParser getPurchaseAvailableParser() {
        return new JacksonPurchaseAvailableParser();
    }
}
