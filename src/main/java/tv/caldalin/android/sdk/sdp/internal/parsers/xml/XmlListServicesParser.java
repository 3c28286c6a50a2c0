/*
 * Parses a services element into a list of Service objects, one for each service child, and drops
 * services that fail to read. readRows saves each service's depth, and on an exception it logs the
 * service and moves past it with skipToEndTag. readRow maps many child tags onto Service. An
 * unknown type becomes ServiceType.UNSUPPORTED instead of failing, and list-valued tags go through
 * the inherited readIds. Errors outside a service, such as a missing services root, surface from
 * parse as ParserException, and the stream is closed either way.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.xml;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.caldalin.android.sdk.internal.utils.IOUtils;
import tv.caldalin.android.sdk.sdp.internal.parsers.IListServicesParser;
import tv.caldalin.android.sdk.sdp.internal.parsers.ParserException;
import tv.caldalin.android.sdk.sdp.objects.Service;
import tv.caldalin.android.sdk.sdp.objects.ServiceType;

/**
 * @ingroup SdpParsersXml
 *
 * @brief Parser of a list of @ref Service from XML
 */
public class
		XmlListServicesParser extends XmlBasicParser implements IListServicesParser {
	/* XML namespace */
	private static final String ns = null;

	@Override
	public List<Service> parse(
			InputStream inputStream) throws ParserException {
		try {
			// Here the helper must leave the parser on a services start tag, not rows.
			XmlPullParser parser = getParserAndSkipFirstTag(inputStream);

			return readRows(parser);

		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	private List<Service> readRows(XmlPullParser parser) throws XmlPullParserException, IOException	{
		List<Service> services = new ArrayList<>();

		// This root is named services, and its children are service elements rather than row
		// elements.
		parser.require(XmlPullParser.START_TAG, ns, "services");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("service")) {
				// Saved on the service start tag so that skipToEndTag can return to this level
				// after a failure in a nested element.
				int depth = parser.getDepth();
				try {
					services.add(readRow(parser, name));
				} catch (Exception e) {
					// The failed service is left out of the result. Without skipToEndTag below,
					// the loop would stop at an inner end tag and end the list early.
					Log.e("parser", "can't add service", e);
					skipToEndTag(parser, depth);
				}
    		} else {
	        	skip(parser);
    		}
	    }

	    return services;
	}

	private Service readRow(XmlPullParser parser, String tagName) throws XmlPullParserException, IOException	{
		parser.require(XmlPullParser.START_TAG, ns, tagName);

		Service service = new Service();

		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}

			String name = parser.getName();

			if (name.equals("id")) {
				service.setId(readLong(parser, name));
			} else if (name.equals("type")) {
				// Stays UNSUPPORTED whenever the text does not match a constant.
				ServiceType serviceType = ServiceType.UNSUPPORTED;
				String unknownServiceType = readText(parser, name);

				try {
					// valueOf needs the exact, case-sensitive constant name: text such as foo
					// throws IllegalArgumentException and null text throws NullPointerException.
					// Both are caught, so the service itself is still kept.
					serviceType = ServiceType.valueOf(unknownServiceType);
				} catch (Exception e) {
					Log.e("parser", "unsupported service type: " + unknownServiceType);
				}

				service.setServiceType(serviceType);
			} else if (name.equals("serviceState")) {
				// serviceState, allowedPurchases, terminalType and the other integer fields go
				// through readInteger, and flags go through readBoolean.
				service.setServiceState(readInteger(parser, name));
			} else if (name.equals("name")) {
				service.setName(readText(parser, name));
			} else if (name.equals("description")) {
				service.setDescription(readText(parser, name));
			} else if (name.equals("mandatory")) {
				service.setMandatory(readBoolean(parser, name));
			} else if (name.equals("externalId")) {
				service.setExternalId(readText(parser, name));
			} else if (name.equals("packageId")) {
				service.setPackageId(readLong(parser, name));
			} else if (name.equals("allowedPurchases")) {
				service.setAllowedPurchases(readInteger(parser, name));
			} else if (name.equals("unlimited")) {
				service.setUnlimited(readBoolean(parser, name));
			} else if (name.equals("endDate")) {
				// Date(long) treats the value as milliseconds since the epoch, so 1000 means one
				// second past it. This differs from the readUnixTime used for dates in the other
				// parsers.
				service.setEndDate(new Date(readLong(parser, name)));
			} else if (name.equals("oneTime")) {
				service.setOneTime(readBoolean(parser, name));
			} else if (name.equals("price")) {
				// price is the one field read as a double.
				service.setPrice(readDouble(parser, name));
			} else if (name.equals("portalId")) {
				service.setPortalId(readText(parser, name));
			} else if (name.equals("logo")) {
				service.setLogo(readText(parser, name));
			} else if (name.equals("canBeSubscribedByUser")) {
				service.setCanBeSubscribedByUser(readBoolean(parser, name));
			} else if (name.equals("isInvisible")) {
				service.setInvisible(readBoolean(parser, name));
			} else if (name.equals("terminalType")) {
				service.setTerminalType(readInteger(parser, name));

			} else if (name.equals("isAccessByLock")) {
				service.setAccessByLock(readBoolean(parser, name));
			} else if (name.equals("appleId")) {
				service.setAppleId(readText(parser, name));
			} else if (name.equals("androidId")) {
				service.setAndroidId(readText(parser, name));
			} else if (name.equals("unsubscribePeriod")) {
				service.setUnsubscribePeriod(readInteger(parser, name));
			} else if (name.equals("subscribeMode")) {
				service.setSubscribeMode(readInteger(parser, name));
			} else if (name.equals("bundledGrp")) {
				service.setBundledGrp(readText(parser, name));
			} else if (name.equals("showIfInvisibleAndDepends")) {
				service.setShowIfInvisibleAndDepends(readBoolean(parser, name));

			} else if (name.equals("networkTypes")) {
				// networkTypes and providers keep the whole id list that readIds returns.
				service.setNetworkTypes(readIds(parser, name));
			} else if (name.equals("providers")) {
				service.setProviders(readIds(parser, name));
			} else if (name.equals("parent")) {
				// parent is read as a list but only its first id is kept, so a list of 7 and 9
				// sets 7. A null or empty list leaves parent unset.
				List<Long> parent = readIds(parser, name);

				if (parent != null && !parent.isEmpty()) {
					service.setParent(parent.get(0));
				}
			} else if (name.equals("notConfirmed")) {
				service.setNotConfirmed(readInteger(parser, name));
			} else {
				// Unknown tags are skipped with their subtree, so new server fields do not break a
				// service.
				skip(parser);
			}
		}

		return service;
	}

	private String readServiceAccountNumber(XmlPullParser parser) throws IOException, XmlPullParserException {
		return readText(parser, "serviceAccountNumber");
	}

	private String readLink(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.require(XmlPullParser.START_TAG, ns, "link");
		String tag = parser.getName();
		String relType = parser.getAttributeValue(null, "rel");
		String link = "";

		if (tag.equals("link") && relType.equals("alternate")) {
			link = parser.getAttributeValue(null, "href");
			parser.nextTag();
		}

		parser.require(XmlPullParser.END_TAG, ns, "link");

		return link;
	}
}
