package tv.caldalin.android.base.event;

/**
 * Asks for content to be bought. type 0 is a movie, 3 a service; sku is the store's product id.
 */
public class BuyContentEvent {

    public int type;
    public long contentId;
    public String sku;
    public long packageId;
    public long ruleId;
    public String assetName;
    public boolean withGoogle;

    public BuyContentEvent(int type, long contentId, String sku, long packageId, long ruleId, String assetName,
                           boolean withGoogle) {
        this.type = type;
        this.contentId = contentId;
        this.sku = sku;
        this.packageId = packageId;
        this.ruleId = ruleId;
        this.assetName = assetName;
        this.withGoogle = withGoogle;
    }

    /**
     * For a service, which has no usage rule, its rounded price takes the rule's place.
     */
    public BuyContentEvent(int type, long contentId, String sku, long packageId, String assetName, boolean withGoogle,
                           long price) {
        this(type, contentId, sku, packageId, price, assetName, withGoogle);
    }
}
