/*
 * Holds one account message as nullable fields set through setters. Its validity is carried twice,
 * as the startDate and endDate Dates and as the messageStartTime and messageStopTime strings, and
 * nothing here converts between them. A link to another object is kept as an id plus a string
 * discriminator.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * A message sent to the account, shown in the settings and as a notification.
 */
public class Message {

	Long id;
	String name;
	/**
	 * Status is a raw Integer; no codes are defined here.
	 */
	Integer status;
	Long accessLevelId;
	String logo;
	/**
	 * Plain text and formatted text are separate fields; setting one does not fill the other.
	 */
	String text;
	String formattedText;
	Date startDate;
	Date endDate;
	String mediaUrl;
	String messageStartTime;
	String messageStopTime;
	/**
	 * Both link fields have setters only and are read by same-package code through the fields.
	 */
	Long linkedId;
	String linkedDescriminator;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(final Integer status) {
		this.status = status;
	}

	public void setAccessLevelId(final Long accessLevelId) {
		this.accessLevelId = accessLevelId;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public String getFormattedText() {
		return formattedText;
	}

	public void setFormattedText(final String formattedText) {
		this.formattedText = formattedText;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(final Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(final Date endDate) {
		this.endDate = endDate;
	}

	public void setMediaUrl(final String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setMessageStartTime(final String messageStartTime) {
		this.messageStartTime = messageStartTime;
	}

	public void setMessageStopTime(final String messageStopTime) {
		this.messageStopTime = messageStopTime;
	}

	public void setLinkedId(final Long linkedId) {
		this.linkedId = linkedId;
	}

	public void setLinkedDescriminator(final String linkedDescriminator) {
		this.linkedDescriminator = linkedDescriminator;
	}
}
