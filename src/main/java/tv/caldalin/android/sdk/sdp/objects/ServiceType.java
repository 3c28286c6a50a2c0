package tv.caldalin.android.sdk.sdp.objects;

/**
 * Type of a service, named as the server sends it. Types the parsers do not know map to
 * UNSUPPORTED. The local database stores the ordinal, so the order of the constants is part of the
 * stored data.
 */
public enum ServiceType {

	CHANNELPACKAGE,
	PAUSELIFECHANNELPACKAGE,
	TSTVCHANNELPACKAGE,
	NPVRCHANNELPACKAGE,
	VODPACKAGE,
	ESTVODPACKAGE,
	VODABONEMENT,
	ESTVODABONEMENT,
	CONTENTBUNDLEPACKAGE,
	SERIESPACKAGE,
	EXTERNALVODSERVICE,
	EXTERNALSERVICE,
	FRANCHISEPACKAGE,
	UNSUPPORTED
}
