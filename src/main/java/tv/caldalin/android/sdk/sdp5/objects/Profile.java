/*
 * Holds one profile of the service account: its id and name, two access-level ids, PIN settings,
 * master and current flags, purchase rights and the ids of forbidden channels. Every field is a
 * boxed type or a list, so any of them is null when it was never set.
 */
package tv.caldalin.android.sdk.sdp5.objects;

import java.util.List;

/**
 * Profile of the service account, with its access levels, PIN and purchase rights.
 */
public class Profile {
    private Long id;
    private String name;
    /**
     * Both access levels are held as ids; no check here relates the current one to the max one.
     */
    private Long maxAccessLevelId;
    private Long currentAccessLevelId;
    /**
     * The PIN is kept as a String, so a value such as 0042 keeps its leading zeros; pinEnable is a
     * separate flag.
     */
    private String pin;
    private Boolean pinEnable;
    /**
     * isMaster and isCurrent return a Boolean, not a boolean, so a caller must handle null before
     * unboxing.
     */
    private Boolean master;
    private Boolean current;
    private Boolean saveCurrentAccessLevel;
    /**
     * Both purchase rights are Integer values and can be null.
     */
    private Integer vodPurchaseRights;
    private Integer servicesPurchaseRights;
    /**
     * setForbiddenChannels stores the list it is given as is, without copying it.
     */
    private List<Long> forbiddenChannels;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getMaxAccessLevelId() {
        return maxAccessLevelId;
    }

    public void setMaxAccessLevelId(Long maxAccessLevelId) {
        this.maxAccessLevelId = maxAccessLevelId;
    }

    public Long getCurrentAccessLevelId() {
        return currentAccessLevelId;
    }

    public void setCurrentAccessLevelId(Long currentAccessLevelId) {
        this.currentAccessLevelId = currentAccessLevelId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Boolean getPinEnable() {
        return pinEnable;
    }

    public void setPinEnable(Boolean pinEnable) {
        this.pinEnable = pinEnable;
    }

    public Boolean isMaster() {
        return master;
    }

    public void setMaster(Boolean master) {
        this.master = master;
    }

    public Boolean isCurrent() {
        return current;
    }

    public void setCurrent(Boolean current) {
        this.current = current;
    }

    public Boolean getSaveCurrentAccessLevel() {
        return saveCurrentAccessLevel;
    }

    public void setSaveCurrentAccessLevel(Boolean saveCurrentAccessLevel) {
        this.saveCurrentAccessLevel = saveCurrentAccessLevel;
    }

    public Integer getVodPurchaseRights() {
        return vodPurchaseRights;
    }

    public void setVodPurchaseRights(Integer vodPurchaseRights) {
        this.vodPurchaseRights = vodPurchaseRights;
    }

    public Integer getServicesPurchaseRights() {
        return servicesPurchaseRights;
    }

    public void setServicesPurchaseRights(Integer servicesPurchaseRights) {
        this.servicesPurchaseRights = servicesPurchaseRights;
    }

    public List<Long> getForbiddenChannels() {
        return forbiddenChannels;
    }

    public void setForbiddenChannels(List<Long> forbiddenChannels) {
        this.forbiddenChannels = forbiddenChannels;
    }
}
