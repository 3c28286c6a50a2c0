package tv.caldalin.android.sdk.sdp.objects;

/**
 * What the player did at a media position. Stored and sent by name.
 */
public enum ActionType {

	PLAY,
	PAUSE,
	STOP
}
