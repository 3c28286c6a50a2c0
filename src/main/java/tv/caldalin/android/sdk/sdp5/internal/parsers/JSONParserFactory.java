/*
 * Maps every parser type requested through IParserFactory to its Jackson-based implementation in
 * the json package. Each getter builds a new instance on every call and the factory holds no
 * fields, so no parser object is handed to two callers through it. Some interface types are served
 * by classes with differently worded names, and two getters return the same implementation class,
 * so changing one class can affect more than one getter.
 */
package tv.caldalin.android.sdk.sdp5.internal.parsers;

import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonArrayDRMTokenParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonChannelInfoParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonChannelsParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonCommonResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonDescriptionListParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonDescriptionParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonDeviceParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonDictionaryParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonEPGParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonErrorCommonResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonInsertResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonListMetaContentParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonListQuotaStatusParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonMediaPositionsParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonMetaContentYearsParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonNPVRListParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonProfileParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonPurchaseAvailableParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonPurchaseOfferParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonQuotaStatusParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonRecomContentParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonServiceAccountListServicesParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonServiceAccountParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonSingleCommonResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonSingleIntegerParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonSingleLongParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonSingleMetaContentParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonSubscribeOptionsParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonSubscriptionResponseParser;
import tv.caldalin.android.sdk.sdp5.internal.parsers.json.JacksonTopProgramParser;

/**
 * Implementation of JSON parser factory
 */
public class JSONParserFactory implements IParserFactory {

    /**
     * Returns the same class as getChannelSubjectsParser, so dictionaries and channel subjects are
     * parsed identically.
     */
    @Override
    public IDictionaryParser getDictionaryParser() {
        return new JacksonDictionaryParser();
    }

    /**
     * A fresh instance per call, like every getter here; nothing is cached between requests.
     */
    @Override
    public IMetaContentYearsParser getMetaContentYearsParser() {
        return new JacksonMetaContentYearsParser();
    }

    /**
     * Reuses JacksonDictionaryParser rather than a dedicated class, so any change to dictionary
     * parsing also changes channel-subject parsing.
     */
    @Override
    public IDictionaryParser getChannelSubjectsParser() {
        return new JacksonDictionaryParser();
    }

    @Override
    public IChannelsParser getChannelsParser() {
        return new JacksonChannelsParser();
    }

    /**
     * General response parser; getSingleCommonResponseParser and getErrorCommonResponseParser
     * cover the two BasicResponse variants separately.
     */
    @Override
    public ICommonResponseParser getCommonResponseParser() {
        return new JacksonCommonResponseParser();
    }

    /**
     * Integer and Long single-value parsers are distinct classes; use the Long one when a value
     * may exceed Integer.MAX_VALUE (2147483647).
     */
    @Override
    public ISingleIntegerParser getSingleIntegerParser() {
        return new JacksonSingleIntegerParser();
    }
    
    @Override
    public ISingleLongParser getSingleLongParser() {
        return new JacksonSingleLongParser();
    }

    /**
     * Single-description parser; getDescriptionListParser returns the same interface type but
     * backed by a list-oriented class.
     */
    @Override
    public IDescriptionParser getDescriptionParser() {
        return new JacksonDescriptionParser();
    }

    /**
     * Declared as IDescriptionParser yet backed by JacksonDescriptionListParser, so the return
     * type alone does not tell single from list handling.
     */
    @Override
    public IDescriptionParser getDescriptionListParser() {
        return new JacksonDescriptionListParser();
    }

    @Override
    public IEPGParser getEPGParser() {
        return new JacksonEPGParser();
    }

    /**
     * Parses the list of services for an account; getServiceAccountParser handles the account
     * object itself.
     */
    @Override
    public IListServicesParser getServiceAccountListServicesParser() {
        return new JacksonServiceAccountListServicesParser();
    }

    @Override
    public IListPurchaseOfferParser getPurchaseOfferParser() {
        return new JacksonPurchaseOfferParser();
    }

    @Override
    public IProfileParser getProfileParser() {
        return new JacksonProfileParser();
    }

    @Override
    public IServiceAccountParser getServiceAccountParser() {
        return new JacksonServiceAccountParser();
    }

    @Override
    public IInsertResponseParser getInsertResponseParser() {
        return new JacksonInsertResponseParser();
    }

    /**
     * List form of meta-content parsing; getSingleMetaContentParser returns the one-item
     * counterpart.
     */
    @Override
    public IListMetaContentParser getMetaContentParser() {
        return new JacksonListMetaContentParser();
    }

    @Override
    public ISingleMetaContentParser getSingleMetaContentParser() {
        return new JacksonSingleMetaContentParser();
    }

    /**
     * The interface says SubscribeOption while the class is JacksonSubscribeOptionsParser;
     * renaming either side means updating this mapping.
     */
    @Override
    public IListSubscribeOptionParser getListSubscribeOptionParser() {
        return new JacksonSubscribeOptionsParser();
    }

    @Override
    public ISubscriptionResponseParser getSubscriptionResponseParser() {
        return new JacksonSubscriptionResponseParser();
    }

    @Override
    public IMediaPositionsParser getMediaPositionsParser() {
        return new JacksonMediaPositionsParser();
    }

    @Override
    public IDeviceParser getDeviceParser() {
        return new JacksonDeviceParser();
    }

    /**
     * This and getErrorCommonResponseParser both yield BasicResponse through different classes, so
     * choose the getter that matches the response kind.
     */
    @Override
    public ISingleCommonResponseParser getSingleCommonResponseParser() {
        return new JacksonSingleCommonResponseParser();
    }

    @Override
    public IErrorCommonResponseParser getErrorCommonResponseParser() {
        return new JacksonErrorCommonResponseParser();
    }

    @Override
    public IRecomContentParser getRecomContentParser() {
        return new JacksonRecomContentParser();
    }

    @Override
    public IChannelInfoParser getChannelInfoParser() {
        return new JacksonChannelInfoParser();
    }

    /**
     * Backed by the Array-named DRM-token class even though the interface yields a single
     * DRMToken.
     */
    @Override
    public IDRMTokenParser getDRMTokenParser() {
        return new JacksonArrayDRMTokenParser();
    }

    /**
     * Single QuotaStatus parser; getListQuotaStatusParser covers lists of the same type.
     */
    @Override
    public IQuotaStatusParser getQuotaStatusParser() {
        return new JacksonQuotaStatusParser();
    }

    @Override
    public IListQuotaStatusParser getListQuotaStatusParser() {
        return new JacksonListQuotaStatusParser();
    }

    @Override
    public INPVRListParser getNPVRListParser() {
        return new JacksonNPVRListParser();
    }

    @Override
    public ITopProgramParser getTopProgramParser() {
        return new JacksonTopProgramParser();
    }

    /**
     * The interface is an ISingleParser over List<PurchaseAvailable>, so the whole list comes back
     * as one parsed value.
     */
    @Override
    public IListPurchaseAvailableParser getPurchaseAvailableParser() {
        return new JacksonPurchaseAvailableParser();
    }

}
