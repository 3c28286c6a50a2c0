/*
 * Identifies the content of a purchase by a text id, a numeric provider id and a quality string.
 */
package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Content a purchase is for: its id, provider and quality.
 */
public class PurchaseContent {
    /**
     * The id is a String rather than a Long like the other ids in these objects, so it must be
     * compared with equals.
     */
    private String id;
    private Long providerId;
    private String quality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getProviderId() {
        return providerId;
    }

    public void setProviderId(Long providerId) {
        this.providerId = providerId;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
