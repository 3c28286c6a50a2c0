package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Language of the responses. Its name, as the metadata provider gives it, is also the value sent
 * in the lang parameter.
 */
public class Language {
    private String externalId;

    public Language(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getName() {
        return externalId;
    }
}
