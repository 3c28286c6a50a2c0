package tv.caldalin.android.sdk.sdp.internal.parsers;

import android.text.Html;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import tv.caldalin.android.sdk.sdp.ActivationNumberNotFoundException;
import tv.caldalin.android.sdk.sdp.DeviceLimitReachedException;
import tv.caldalin.android.sdk.sdp.EmailAlreadyRegisteredException;
import tv.caldalin.android.sdk.sdp.EmailNotFoundException;
import tv.caldalin.android.sdk.sdp.GroupNotFoundException;
import tv.caldalin.android.sdk.sdp.LocationNotFoundException;
import tv.caldalin.android.sdk.sdp.NoPreviousGroupException;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.TokenException;
import tv.caldalin.android.sdk.sdp.UIDAlreadyRegisteredException;
import tv.caldalin.android.sdk.sdp.WrongGroupException;
import tv.caldalin.android.sdk.sdp.WrongPasswordException;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlChannelsSortOrderParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.xml.XmlRemindersParser;
import tv.caldalin.android.sdk.sdp.objects.BasicResponse;
import tv.caldalin.android.sdk.sdp.objects.Reminder;

/**
 * A parser that reads a most common content of a web API response.
 * All web API responses contain code and message information.
 * Also, depending on the issued request, responses may contain other information such as device list, channels, etc.
 * 
 */
public class BasicParser {

    /**
     * Log tag shared by both list readers for parse failures.
     */
    public static final String TAG = "BasicParser";
    /**
     * Parses channel list sort order out of another web API response.
     * 
     * @param from is a HTML code containing channel list sort order inside (one or several tags)
     * @return list of channel identifiers
     */
    public List<Long> readChannelsSortOrder(String from)  {
        // Null or empty input yields a new empty list, never null, so callers can iterate the
        // result without a check.
        if(from == null || from.isEmpty()) {
            return new ArrayList<Long>();
        }
        try {
            IChannelsSortOrderParser parser = new XmlChannelsSortOrderParser();
            // Html.fromHtml turns the HTML into styled text and toString drops the styling, so
            // escaped tags inside the response become real markup before XML parsing.
            String xml = Html.fromHtml(from).toString();
            // getBytes uses the platform default charset, so the XML parser reads bytes in that
            // encoding.
            return parser.parse(new ByteArrayInputStream(xml.getBytes()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return new ArrayList<Long> ();
    }

    /**
     * Parses reminders of a user out of another web API response.
     * 
     * @param from is a HTML code containing reminder data inside (one or several tags)
     * @return list of reminders
     */
    public List<Reminder> readReminders(String from) {
        // Same contract as readChannelsSortOrder: null or empty input gives an empty list.
        if(from == null || from.isEmpty()) {
            return new ArrayList<Reminder>();
        }
        try {
            IRemindersParser parser = new XmlRemindersParser();
            // Unescapes the embedded reminder markup the same way as for the channel sort order.
            String xml = Html.fromHtml(from).toString();
            return parser.parse(new ByteArrayInputStream(xml.getBytes()));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return new ArrayList<Reminder>();
    }
    
    /**
     * Parses common SDP web API response.
     * Depending on the response code, throws {@link SdpException}.
     * 
     * @param response is a response, as returned by the web API
     * @throws SdpException depending on response code
     */
    public void handleBasicResponse(BasicResponse response) throws SdpException {
        // The response and its code must be non-null; a null code fails on this first comparison.
        if(response.getCode().compareTo(10011) == 0) {
            throw new WrongPasswordException(response);
        }
        // Each known error code maps to its own SdpException subclass, so callers can catch the
        // specific case.
        if(response.getCode() == 10200) {
            throw new GroupNotFoundException(response);
        }
        if(response.getCode() == 10201) {
            throw new DeviceLimitReachedException(response);
        }
        if(response.getCode() == 10202) {
            throw new WrongGroupException(response);
        }
        if (response.getCode() == 10203) {
            throw new NoPreviousGroupException(response);
        }
        if (response.getCode() == 10204) {
            throw new UIDAlreadyRegisteredException(response);
        }
        if (response.getCode() == 10205) {
            throw new EmailAlreadyRegisteredException(response);
        }
        if (response.getCode() == 10206) {
            throw new EmailNotFoundException(response);
        }
        if (response.getCode() == 10207) {
            throw new TokenException(response);
        }
        if (response.getCode() == 10208) {
            throw new LocationNotFoundException(response);
        }
        // Code 10209 has no mapping of its own and reaches the generic branch below.
        if (response.getCode() == 10210) {
            throw new ActivationNumberNotFoundException(response);
        }
        // Code 0 is success and returns normally. This check must stay last, or it would throw the
        // generic exception for every specific code above.
        if(response.getCode() != 0) {
            throw new SdpException(response);
        }
    }

}
