/*
 * Reads a service-account response from XML: a non-zero result code becomes an exception, and a
 * zero code yields one ServiceAccount. readRows checks the "code" attribute of "rows" first. On
 * failure it collects the "message" text and throws WrongPasswordException or SdpException. On
 * success it hands the single "row" child to readRow, which maps child elements onto setters. The
 * stream is closed in every case.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.SdpException;
import tv.caldalin.android.sdk.sdp.WrongPasswordException;
import tv.caldalin.android.sdk.sdp.internal.parsers.IServiceAccountParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

public class XmlServiceAccountParser extends XmlBasicParser implements IServiceAccountParser {
	
	private static final String namespace = null;

	@Override
	public ServiceAccount parse(InputStream in) throws ParserException, SdpException {
		try {
			XmlPullParser parser = getParserAndSkipFirstTag(in);

            return readRows(parser);
		} catch (XmlPullParserException e) {
			// XML, I/O and argument errors such as NumberFormatException are wrapped here.
			// SdpException and WrongPasswordException reach the caller unwrapped.
			throw new ParserException(e);
		} catch (IOException e) {
			throw new ParserException(e);
		} catch (IllegalArgumentException e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

	private ServiceAccount readRows(XmlPullParser parser)
			throws XmlPullParserException, IOException, SdpException {
		parser.require(XmlPullParser.START_TAG, namespace, "rows");
		
		// A missing "code" attribute makes parseInt receive null and throw NumberFormatException,
		// which parse wraps in ParserException.
		Integer code = Integer.parseInt(parser.getAttributeValue(namespace, "code"));
		
		if (code != 0) {
			String message = null;
			
			// On an error response every child of "rows" must be "message". Any other element
			// throws IllegalArgumentException, so the result code is lost and the caller sees only
			// a ParserException. With several "message" elements the last one wins, and with none
			// the exception carries a null message. For example, code 5 with message text "x"
			// throws SdpException with 5 and "x".
			while (parser.next() != XmlPullParser.END_TAG) {
				if (parser.getEventType() != XmlPullParser.START_TAG) {
					continue;
				}
				
				String tagName = parser.getName();
				
				if (tagName.equals("message")) {
					message = readText(parser, tagName);
				} else {
					throw new IllegalArgumentException("Missing message tag");
				}
			}
			
			// -2 is the wrong password code
			if (code.compareTo(Integer.valueOf(-2)) == 0) {
				throw new WrongPasswordException(code, message);
			} else {
				throw new SdpException(code, message);
			}
		}
		
	    // On the success path the first child element must be "row", and it is returned at once,
	    // so anything after it is never read. For example, a "rows" element with code 0 holding
	    // one "row" yields one ServiceAccount. A "rows" element with no child elements leaves the
	    // loop and ends at the "Wrong xml" error.
	    while (parser.next() != XmlPullParser.END_TAG) {
	        if (parser.getEventType() != XmlPullParser.START_TAG) {
	            continue;
	        }
	        String name = parser.getName();
	        if (!name.equals("row")) {
	        	throw new IllegalArgumentException("Missing row tag");
            }
	        return readRow(parser);
	    }
	    
	    throw new IllegalArgumentException("Wrong xml");
	}

	private ServiceAccount readRow(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, namespace, "row");
		ServiceAccount saccount = new ServiceAccount();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("serviceAccountNumber")) {
				saccount.setServiceAccountNumber(readText(parser, name));
			} else if (name.equals("secondaryServiceAccountNumber")) {
				saccount.setSecondaryServiceAccountNumber(readText(parser, name));
			} else if (name.equals("state")) {
				saccount.setServiceAccountState(ServiceAccountState.fromString(readText(parser, name)));
			} else if (name.equals("locationId")) {
				saccount.setLocationId(readLong(parser, name));
			} else if (name.equals("datetime")) {
				try {
                    // The text is parsed as month/day/year with 24-hour time in the default time
                    // zone. An unparseable value is ignored and leaves datetime unset. Because
                    // readText has already consumed the element, the loop then carries on
                    // normally.
                    saccount.setDatetime(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(readText(parser, name)));
                } catch (ParseException ignored) {
                }
			} else if (name.equals("activationNumber")) {
				saccount.setActivationNumber(readText(parser, name));
			} else if (name.equals("pin")) {
				saccount.setPin(readText(parser, name));
			} else if (name.equals("backend_version")) {
				saccount.setBackendVersion(readText(parser, name));
			} else if (name.equals("sessionId")) {
				saccount.setSessionId(readText(parser, name));
			} else if (name.equals("productOfferId")) {
				saccount.setProductOfferId(readLong(parser, name));
			} else if (name.equals("providerId")) {
				saccount.setProviderId(readLong(parser, name));
			} else if (name.equals("terminalType")) {
				saccount.setTerminalType(readText(parser, name));
			} else if (name.equals("resourceId")) {
				saccount.setResourceId(readText(parser, name));
			} else if (name.equals("multiroom")) {
				// "multiroom" uses readBoolean, while "isOss", "isHomeGroup" and
				// "isOfferConfirmed" use readIntBoolean, so the two kinds of flag text are read
				// differently.
				saccount.setMultiroom(readBoolean(parser, name));
			} else if (name.equals("notificationLocationId")) {
				saccount.setNotificationLocationId(readLong(parser, name));
			} else if (name.equals("isOss")) {
				saccount.setOss(readIntBoolean(parser, name));
			} else if (name.equals("zabavaLogin")) {
				saccount.setZabavaLogin(readText(parser, name));
			} else if (name.equals("netLogIP")) {
				saccount.setNetLogIP(readText(parser, name));
			} else if (name.equals("netLogPort")) {
				saccount.setNetLogPort(readInteger(parser, name));
			} else if (name.equals("isHomeGroup")) {
				saccount.setHomeGroup(readIntBoolean(parser, name));
			} else if (name.equals("accountType")) {
				saccount.setAccountType(readText(parser, name));
			} else if (name.equals("isOfferConfirmed")) {
				saccount.setOfferConfirmed(readIntBoolean(parser, name));
			} else if (name.equals("reason")) {
				saccount.setReason(readText(parser, name));
			} else if (name.equals("unixtime")) {
				saccount.setUnixtime(readLong(parser, name));
			} else if (name.equals("networkTypeId")) {
				saccount.setNetworkTypeId(readLong(parser, name));
			} else {
				// Unknown elements are skipped, so new fields do not stop the row from parsing.
				skip(parser);
			}
		}
		return saccount;
	}

}
