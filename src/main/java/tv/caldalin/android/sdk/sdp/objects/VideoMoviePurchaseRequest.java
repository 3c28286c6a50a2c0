/*
 * Collects the parameters of a movie purchase request in a mutable bean: the content, package and
 * usage rule, the service account, asset name, session, MAC address, a notifyOSS value, a
 * transaction id and a profile id. Callers fill it with setters after the no-argument constructor
 * and read it back with getters. Nothing checks that required fields are present or consistent.
 */
package tv.caldalin.android.sdk.sdp.objects;

public class VideoMoviePurchaseRequest {

	/**
	 * Identifier widths are mixed: contentId, transactionId and profileId are Long, while
	 * contentPackageId and contentUsageRuleId are Integer, so values above Integer.MAX_VALUE fit
	 * only in the Long fields.
	 */
	Long contentId;
	Integer contentPackageId;
	Integer contentUsageRuleId;
	String serviceAccountNumber;
	String assetName;
	String sessionId;
	String macAddress;
	/**
	 * An Integer rather than a Boolean, so any int value or null can be set; this class gives no
	 * meaning to particular values.
	 */
	Integer notifyOSS;
	Long transactionId;
	Long profileId;
		
	/**
	 * Leaves every field null.
	 */
	public VideoMoviePurchaseRequest() {

	}

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(final Long contentId) {
		this.contentId = contentId;
	}

	public Integer getContentPackageId() {
		return contentPackageId;
	}

	public void setContentPackageId(final Integer contentPackageId) {
		this.contentPackageId = contentPackageId;
	}

	public Integer getContentUsageRuleId() {
		return contentUsageRuleId;
	}

	public void setContentUsageRuleId(final Integer contentUsageRuleId) {
		this.contentUsageRuleId = contentUsageRuleId;
	}

	public String getServiceAccountNumber() {
		return serviceAccountNumber;
	}

	public void setServiceAccountNumber(final String serviceAccountNumber) {
		this.serviceAccountNumber = serviceAccountNumber;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(final String assetName) {
		this.assetName = assetName;
	}
	
	public String getSessionId() {
		return sessionId;
	}
	
	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}
	
	public String getMacAddress() {
		return macAddress;
	}
	
	public void setMacAddress(final String macAddress) {
		this.macAddress = macAddress;
	}

  public Integer getNotifyOSS() {
    return notifyOSS;
  }

  public void setNotifyOSS(final Integer notifyOSS) {
    this.notifyOSS = notifyOSS;
  }

  public Long getTransactionId() {
    return transactionId;
  }

  public void setTransactionId(final Long transactionId) {
    this.transactionId = transactionId;
  }

  public Long getProfileId() {
    return profileId;
  }

  public void setProfileId(final Long profileId) {
    this.profileId = profileId;
  }

  /**
   * Prints all ten fields, with string fields quoted.
   */
  @Override
	public String toString() {
		return "VideoMoviePurchaseRequest{" +
				"contentId=" + contentId +
				", contentPackageId=" + contentPackageId +
				", contentUsageRuleId=" + contentUsageRuleId +
				", serviceAccountNumber='" + serviceAccountNumber + '\'' +
				", assetName='" + assetName + '\'' +
				", sessionId='" + sessionId + '\'' +
				", macAddress='" + macAddress + '\'' +
				", notifyOSS=" + notifyOSS +
        ", transactionId=" + transactionId +
        ", profileId=" + profileId +
				'}';
	}
}
