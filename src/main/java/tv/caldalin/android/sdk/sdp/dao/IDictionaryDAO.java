package tv.caldalin.android.sdk.sdp.dao;

import java.util.List;

import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.AccessLevelDictionary;
import tv.caldalin.android.sdk.sdp.objects.AudioPIDDictionary;
import tv.caldalin.android.sdk.sdp.objects.DeviceType;
import tv.caldalin.android.sdk.sdp.objects.Language;
import tv.caldalin.android.sdk.sdp.objects.Reason;
import tv.caldalin.android.sdk.sdp5.objects.Dictionary;

/**
 * Read-only dictionary lists. getAccessLevels and getAudioPIDs declare SdkException, and the rest
 * declare SdpException.
 */
public interface IDictionaryDAO
{
	/**
	 * Get list of access level dictionary records.
	 * @return the list of access level dictionary records
	 * @throws SdkException exception
	 */
	public List<AccessLevelDictionary> getAccessLevels() throws SdkException;
	
	/**
	 * Get list of audio PID records.
	 * @return the list of audio PID records
	 * @throws SdkException exception
	 */
	public List<AudioPIDDictionary> getAudioPIDs() throws SdkException;
	
	/**
	 * Get list of device type records.
	 * @return the list of device type records
	 * @throws SdkException exception
	 */
	public List<DeviceType> getDeviceTypes() throws SdpException;
	
	/**
	 * Get list of reason records.
	 * @return the list of reason records
	 * @throws SdkException exception
	 */
	public List<Reason> getReasons() throws SdpException;
	
	/**
	 * Returns the full language list. There is no locale parameter.
	 */
	public List<Language> getLanguages() throws SdpException;

	/**
	 * Returns the sdp5 Dictionary type, not the sdp.objects Dictionary used by the other DAO
	 * interfaces.
	 */
	public List<Dictionary> getDrms() throws SdpException;
}
