package tv.caldalin.android.sdk.sdp5.internal.parsers;

/**
 * Parsers provider for corresponding type of response - XML, JSON, etc.
 */
public interface IParserFactory {

    /**
     * @return Dictionary parser
     */
    IDictionaryParser getDictionaryParser();
    /**
     * Parser for meta-content years responses.
     */
    IMetaContentYearsParser getMetaContentYearsParser();
    
    /**
     * @return ChannelSubjectList parser
     */
    IDictionaryParser getChannelSubjectsParser();

    /**
     * @return Channels parser
     */
    IChannelsParser getChannelsParser();

    /**
     * @return CommonResponse parser
     */
    ICommonResponseParser getCommonResponseParser();

    /**
     * @return Single Integer parser
     */
    ISingleIntegerParser getSingleIntegerParser();
    
    /**
     * @return Single Long parser
     */
    ISingleLongParser getSingleLongParser();

    /**
     * @return Single Description parser
     */
    IDescriptionParser getDescriptionParser();

    /**
     * @return List of descriptions parser
     */
    IDescriptionParser getDescriptionListParser();

    /**
     * @return EPG parser
     */
    IEPGParser getEPGParser();

    /**
     * @return ListServices parser
     */
    IListServicesParser getServiceAccountListServicesParser();

    /**
     * @return PurchaseOffer parser
     */
    IListPurchaseOfferParser getPurchaseOfferParser();

    /**
     * @return Profile parser
     */
    IProfileParser getProfileParser();

    /**
     * @return ServiceAccount parser
     */
    IServiceAccountParser getServiceAccountParser();

    /**
     * @return InsertResponse parser
     */
    IInsertResponseParser getInsertResponseParser();

    /**
     * @return List MetaContent parser
     */
    IListMetaContentParser getMetaContentParser();

    /**
     * @return List Single MetaContent parser
     */
    ISingleMetaContentParser getSingleMetaContentParser();

    /**
     * @return List of Subscriptions parser
     */
    IListSubscribeOptionParser getListSubscribeOptionParser();

    /**
     * @return single Subscription parser
     */
    ISubscriptionResponseParser getSubscriptionResponseParser();

    /**
     * @return MediaPositions parser
     */
    IMediaPositionsParser getMediaPositionsParser();

    /**
     * @return Device parser
     */
    IDeviceParser getDeviceParser();

    /**
     * @return parser for responses that contain original result object and any additional parameters
     */
    ISingleCommonResponseParser getSingleCommonResponseParser();

    /**
     * @return parser for responses that contain errorType and errorMessage
     */
    IErrorCommonResponseParser getErrorCommonResponseParser();

    /**
     * @return parser for {@link RecomContent} responses
     */
    IRecomContentParser getRecomContentParser();

    /**
     * @return parser for {@link ChannelInfo} responses
     */
    IChannelInfoParser getChannelInfoParser();

    /**
     * @return parser for {@link DRMToken} responses
     */
    IDRMTokenParser getDRMTokenParser();

    /**
     * Parser for a single QuotaStatus; lists of it come from getListQuotaStatusParser.
     */
    IQuotaStatusParser getQuotaStatusParser();

    /**
     * Parser for lists of QuotaStatus.
     */
    IListQuotaStatusParser getListQuotaStatusParser();

    /**
     * Parser for lists of NPVRRecord.
     */
    INPVRListParser getNPVRListParser();

    /**
     * Parser for lists of TopProgram.
     */
    ITopProgramParser getTopProgramParser();

    /**
     * The result is one value holding the whole List of PurchaseAvailable, not a per-element list
     * parser.
     */
    IListPurchaseAvailableParser getPurchaseAvailableParser();
}
