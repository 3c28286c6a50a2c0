/*
 * Contract for reading one user info object, not a list, from a response stream.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers;

import java.io.IOException;
import java.io.InputStream;

import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.objects.UserInfo;

/**
 * Parses a response into {@link UserInfo}.
 */
public interface IUserInfoParser {

    /**
     * An unreadable document raises ParserException, and a failed read raises IOException.
     */
    UserInfo parse(InputStream is) throws ParserException, IOException, SdpException;
}
