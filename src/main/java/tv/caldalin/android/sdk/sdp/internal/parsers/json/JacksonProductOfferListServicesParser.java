package tv.caldalin.android.sdk.sdp.internal.parsers.json;

/**
 * Services of a product offer (ProductOffer/list_services_terminal). Like the other lists of the
 * simple cache, the records come under the XML element's name, "service".
 */
public class JacksonProductOfferListServicesParser extends JacksonListServicesParser {
    @Override
    public String getMainField() {
        return "service";
    }
}
