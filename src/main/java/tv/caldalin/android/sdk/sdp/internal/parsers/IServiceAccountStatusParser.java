/*
 * Contract for reading the single status object of a service account from a response stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountStatus;

/**
 * Parses a response into {@link ServiceAccountStatus}.
 */
public interface IServiceAccountStatusParser {

    /**
     * An unreadable document raises ParserException, and a failed read of the stream raises
     * IOException.
     */
    ServiceAccountStatus parse(InputStream is) throws ParserException, IOException, SdpException;
}
