package tv.caldalin.android.sdk.sdp.objects;

/**
 * An audio track of the dictionary, with the PID that selects it in a stream.
 */
public class AudioPIDDictionary extends Dictionary {

	String pid;

	public void setPid(final String pid) {
		this.pid = pid;
	}
}
