package tv.caldalin.android.base.model;

/**
 * Price, usage rule, purchase offer and description of one item. A negative cost means no price
 * was found, 0 that there is nothing to pay (a free item, or a bought one: see IntroViewVodUtils).
 */
public class CostAndDescription {

    private Integer cost = -1;
    private Long ruleId = 0L;
    private long purchaseOfferId;
    private String description;

    public Integer getCost() {
        return cost;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public Long getRuleId() {
        return ruleId;
    }

    public void setRuleId(Long ruleId) {
        this.ruleId = ruleId;
    }

    public void setPurchaseOfferId(long purchaseOfferId) {
        this.purchaseOfferId = purchaseOfferId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
