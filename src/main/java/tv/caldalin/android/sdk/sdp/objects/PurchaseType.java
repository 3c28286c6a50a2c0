package tv.caldalin.android.sdk.sdp.objects;

/**
 * Kind of a purchase, as named by the server's "su_discr". Names the parsers do not know map to
 * UNSUPPORTED.
 */
public enum PurchaseType {

	CONTENTSERVICEUSAGE,
	UNSUPPORTED
}
