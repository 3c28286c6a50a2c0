/*
 * Declares one accessor for each kind of web API payload, and each accessor returns a parser typed
 * by its own interface, so callers depend only on these interfaces and never on a concrete data
 * format. JSONParserFactory implements it by building a Jackson-named parser on every call, and
 * ParserFactory.getParserFactory picks the implementation from a format string. The interface
 * holds no state and needs no call order, so each accessor can be called on its own at any time.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import tv.caldalin.android.sdk.sdp.internal.IVideoServerParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IDictionaryParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.IListPurchaseAvailableParser;

/**
 * No accessor takes arguments, so the parser a caller gets depends only on which method it calls
 * and which implementation of this interface is in use.
 */
public interface IParserFactory {

    IAccessLevelDictionaryParser getAccessLevelParser();

    IAssetParser getAssetParser();

    IAudioPIDsParser getAudioPIDsParser();

    IChannelSubjectsParser getChannelSubjectsParser();

    /**
     * Channels have four accessors here: the general list plus NPVR, pause-live and TSTV variants,
     * and each returns its own interface.
     */
    IChannelsParser getChannelsParser();


    INPVRChannelsParser getNPVRChannelsParser();

    IPauseLiveChannelsParser getPauseLiveChannelsParser();

    ITSTVChannelsParser getTstvChannelsParser();

    ICommonResponseParser getCommonResponseParser();

    IContentBundleGenreParser getContentBundleGenreParser();

    IContentBundleParser getContentBundleParser();

    IContentRentalPeriodsParser getContentRentalPeriodsParser();

    ICountParser getCountParser();

    IDescriptionParser getDescriptionParser();

    IDeviceTypeParser getDeviceTypeParser();

    IDeviceParser getDeviceParser();

    IEPGParser getEPGParser();

    IFavouriteChannelListParser getFavouriteChannelParser();

    IGenresParser getGenresParser();

    IGeoLocationParser getGeoLocationParser();

    IListPurchasedContentParser getListPurchasedContentParser();

    /**
     * This accessor and the next share IListServicesParser as return type, so an implementation
     * may return a different class from each, as JSONParserFactory does.
     */
    IListServicesParser getServiceAccountListServicesParser();

    IListServicesParser getProductOfferListServicesParser();

    IMediaPositionParser getMediaPositionParser();

    IMoviesParser getMovieParser();

    INetworkConfigParser getNetworkConfigParser();

    IProfileParser getProfileParser();

    IProgramGenreParser getProgramGenreParser();

    IPromoScheduleParser getPromoScheduleParser();

    IPromoParser getPromoParser();

    IPurchaseRulesParser getPurchaseRuleParser();

    IPurchaseBySubscriptionParser getPurchaseBySubscriptionParser();

    /**
     * BasicParser.readReminders builds an XML reminders parser itself and does not call this
     * accessor.
     */
    IRemindersParser getRemindersParser();

    IServiceAccountStatusParser getServiceAccountStatusParser();

    IServiceAccountParser getServiceAccountParser();

    ISocialNetworkParser getSocialNetworkParser();

    IUserInfoParser getUserInfoParser();

    IReasonParser getReasonParser();

    IMessagesParser getMessagesParser();

    ISingleMessageParser getSingleMessageParser();

    IRecordedProgramParser getRecordedProgramParser();

    ICheckSessionParser getCheckSessionParser();

    IInsertResponseParser getInsertResponseParser();

    ISeriesParser getSeriesParser();

    IListProductOfferBTParser getServiceAccountListProductOfferBTParser();

    IBillingInfoBTParser getBillingInfoBTParser();

    IPurchasesParser getPurchasesParser();

    IMetaContentParser getMetaContentParser();

    ILanguageParser getLanguageParser();


    IMoviePersonParser getMoviePersonParser();

    IContentCategoriesParser getContentCategoriesParser();

    IContentGenresParser getContentGenresParser();

    IMovieAwardsParser getMovieAwardsParser();

    IMovieProfessionsParser getMovieProfessionsParser();

    IContentProvidersParser getContentProvidersParser();

    /**
     * Its interface extends IListParser with Dictionary elements, so the parser yields a list of
     * Dictionary objects.
     */
    IContentDeliveryRuleParser getContentDeliveryRuleParser();

    IContentRubricsParser getContentRubricsParser();

    IMetaContentYearsParser getMetaContentYearsParser();

    ICountriesParser getCountriesParser();

    IAwardNominationTypesParser getAwardNominationTypesParser();

    /**
     * The return type comes from the sdp.internal package, not from this parsers package.
     */
    IVideoServerParser getVideoServerParser();

    /**
     * This accessor and the two after it return interfaces from the sdp5 parsers package.
     */
    IDRMTokenParser getDRMTokenParser();

    IDictionaryParser getDRMDictionaryParser();

    IListPurchaseAvailableParser getPurchaseAvailableParser();
}
