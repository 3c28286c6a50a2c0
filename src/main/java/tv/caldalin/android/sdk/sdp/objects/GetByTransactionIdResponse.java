package tv.caldalin.android.sdk.sdp.objects;

/**
 * Answer to a service usage lookup by transaction id. The SDK does not implement the lookup yet.
 */
public class GetByTransactionIdResponse {
}
