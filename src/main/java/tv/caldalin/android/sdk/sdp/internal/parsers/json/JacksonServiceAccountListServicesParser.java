package tv.caldalin.android.sdk.sdp.internal.parsers.json;

/**
 * Services of the service account (ServiceAccount/list_services). Like the other account queries
 * of the json4 API, the list comes under the XML root's name, "services".
 */
public class JacksonServiceAccountListServicesParser extends JacksonListServicesParser {
    @Override
    public String getMainField() {
        return "services";
    }
}
