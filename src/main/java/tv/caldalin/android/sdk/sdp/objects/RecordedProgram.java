/*
 * Describes one recording made by network recording: the schedule and channel it came from, the
 * recording's own and the source programme's names and descriptions, the time span, the stored
 * asset, the video server to fetch it from, status codes, size, access level and validity. Every
 * field has a getter and a setter and is stored as given.
 */
package tv.caldalin.android.sdk.sdp.objects;

import java.util.Date;

/**
 * A programme recorded by network recording, with its asset and video server.
 */
public class RecordedProgram {

	/**
	 * Four ids sit side by side: id, scheduleId, recordedProgramId and programId; they are
	 * separate fields and none is filled from another.
	 */
	Long id;
	Long scheduleId;
	Long channelId;
	String channelName;
	Long recordedProgramId;
	/**
	 * The recorded-program name and description and the program name and description are kept
	 * apart, so a caller picking text to show has to choose between the two pairs.
	 */
	String recordedProgramName;
	String recordedProgramDescription;
	String logo;
	/**
	 * startDate and endDate are mutable java.util.Date objects held by reference; nothing here
	 * checks that the end follows the start.
	 */
	Date startDate;
	Date endDate;
	Long programId;
	String programName;
	String programDescription;
	/**
	 * The asset group names the stored file: its id, internal file name, duration, type code and
	 * encryption flag; assetDuration is a Long with no unit fixed here.
	 */
	Long assetId;
	String assetInternalFileName;
	Long assetDuration;
	Integer assetType;
	Boolean assetIsCrypted;
	/**
	 * Both status fields are raw Integer codes; their meaning is not defined in this class.
	 */
	Integer recordedProgramStatus;
	/**
	 * Address and port are stored apart; a caller building a server address joins them itself and
	 * must handle a null port, since it is a boxed Integer.
	 */
	String videoserverIpAddress;
	Integer videoserverPort;
	Integer npvrCommandsStatus;
	/**
	 * filesize is a Long with no unit given here; null until set.
	 */
	Long filesize;
	Long accessLevelId;
	Date validDate;
	/**
	 * Getters are named getIsOtt and getIsPermanent, so bean-style mapping sees properties isOtt
	 * and isPermanent rather than ott and permanent.
	 */
	Boolean isOtt;
	Boolean isPermanent;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Long getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(final Long scheduleId) {
		this.scheduleId = scheduleId;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(final Long channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(final String channelName) {
		this.channelName = channelName;
	}

	public Long getRecordedProgramId() {
		return recordedProgramId;
	}

	public void setRecordedProgramId(final Long recordedProgramId) {
		this.recordedProgramId = recordedProgramId;
	}

	public String getRecordedProgramName() {
		return recordedProgramName;
	}

	public void setRecordedProgramName(final String recordedProgramName) {
		this.recordedProgramName = recordedProgramName;
	}

	public String getRecordedProgramDescription() {
		return recordedProgramDescription;
	}

	public void setRecordedProgramDescription(final String recordedProgramDescription) {
		this.recordedProgramDescription = recordedProgramDescription;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(final String logo) {
		this.logo = logo;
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

	public Long getProgramId() {
		return programId;
	}

	public void setProgramId(final Long programId) {
		this.programId = programId;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(final String programName) {
		this.programName = programName;
	}

	public String getProgramDescription() {
		return programDescription;
	}

	public void setProgramDescription(final String programDescription) {
		this.programDescription = programDescription;
	}

	public Long getAssetId() {
		return assetId;
	}

	public void setAssetId(final Long assetId) {
		this.assetId = assetId;
	}

	public String getAssetInternalFileName() {
		return assetInternalFileName;
	}

	public void setAssetInternalFileName(final String assetInternalFileName) {
		this.assetInternalFileName = assetInternalFileName;
	}

	public Long getAssetDuration() {
		return assetDuration;
	}

	public void setAssetDuration(final Long assetDuration) {
		this.assetDuration = assetDuration;
	}

	public Integer getAssetType() {
		return assetType;
	}

	public void setAssetType(final Integer assetType) {
		this.assetType = assetType;
	}

	public Boolean getAssetIsCrypted() {
		return assetIsCrypted;
	}

	public void setAssetIsCrypted(final Boolean assetIsCrypted) {
		this.assetIsCrypted = assetIsCrypted;
	}

	public Integer getRecordedProgramStatus() {
		return recordedProgramStatus;
	}

	public void setRecordedProgramStatus(final Integer recordedProgramStatus) {
		this.recordedProgramStatus = recordedProgramStatus;
	}

	public String getVideoserverIpAddress() {
		return videoserverIpAddress;
	}

	public void setVideoserverIpAddress(final String videoserverIpAddress) {
		this.videoserverIpAddress = videoserverIpAddress;
	}

	public Integer getVideoserverPort() {
		return videoserverPort;
	}

	public void setVideoserverPort(final Integer videoserverPort) {
		this.videoserverPort = videoserverPort;
	}

	public Integer getNpvrCommandsStatus() {
		return npvrCommandsStatus;
	}

	public void setNpvrCommandsStatus(final Integer npvrCommandsStatus) {
		this.npvrCommandsStatus = npvrCommandsStatus;
	}

	public Long getFilesize() {
		return filesize;
	}

	public void setFilesize(final Long filesize) {
		this.filesize = filesize;
	}

	public Long getAccessLevelId() {
		return accessLevelId;
	}

	public void setAccessLevelId(final Long accessLevelId) {
		this.accessLevelId = accessLevelId;
	}

	public Date getValidDate() {
		return validDate;
	}

	public void setValidDate(final Date validDate) {
		this.validDate = validDate;
	}

	public Boolean getIsOtt() {
		return isOtt;
	}

	public void setIsOtt(final Boolean isOtt) {
		this.isOtt = isOtt;
	}

	public Boolean getIsPermanent() {
		return isPermanent;
	}

	public void setIsPermanent(final Boolean isPermanent) {
		this.isPermanent = isPermanent;
	}
}
