/*
 * Shared helper base for the Jackson parsers: getParser builds a streaming parser for
 * token-by-token reading, and the read methods pull typed values out of an already parsed JsonNode
 * tree. Most helpers come in pairs, an (object, field) overload that looks up the key and a
 * single-node overload that does the conversion. The scalar and object readers return null for a
 * missing key or a JSON null, while the list readers return an empty list. Conversions use
 * Jackson's lenient asLong, asInt, asDouble, asText and asBoolean, so a present value of the wrong
 * type becomes that type's default instead of failing.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import tv.caldalin.android.sdk.sdp.internal.parsers.BasicParser;
import tv.caldalin.android.sdk.sdp.objects.Asset;
import tv.caldalin.android.sdk.sdp.objects.Content;

/**
 * Basic api for parsers. 
 * Provides a streaming parser and helpers for reading JSON tree values.
 * 
 */
public class JacksonBasicParser extends BasicParser {
	/**
	 * Log tag used by this class and by subclasses such as the session check parser.
	 */
	public static final String TAG = "JsonBasicParser";

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Basic Parser
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static JsonParser getParser(final InputStream is) throws IOException {
		// A fresh factory and mapper are built on every call; the mapper is set as codec so the
		// returned parser can also materialize trees through readValueAsTree, which a factory
		// without a codec cannot do.
		JsonFactory f = new JsonFactory();
        ObjectMapper mapper = new ObjectMapper();

        f.setCodec(mapper);
		return f.createParser(is);
	}
	
	private static Date readUnixTime(final Long timeLong) {
		if (timeLong != null) {
			return new Date(timeLong.longValue() * 1000);
		}
		return null;
	}

    /**
     * Treats the value as Unix seconds, so 1500000000 becomes a Date of 1500000000000 ms; requires
     * a non-null localTree.
     */
    protected Date readUnixTime(final JsonNode localTree, final String name) {
        Long timeLong = readLong(localTree.get(name));

        if(timeLong == null){
            return null;
        }
        return new Date(timeLong * 1000);
    }
	
	/**
	 * Unlike readUnixTime, the value is already in milliseconds and is used as-is.
	 */
	public static Date readUnixTimeInMillis(final Long timeLong) {
		if (timeLong != null) {
			return new Date(timeLong);
		}
		return null;
	}

	/**
	 * Reads a plain JSON array of ids, so [4, 9] gives [4, 9]; a missing or null field gives an
	 * empty list, not null, and a non-numeric entry becomes 0 through asLong.
	 */
	public static List<Long> readIds(final JsonNode localTree, final String field) {
		return readIds(localTree.get(field));
	}

	private static List<Long> readIds(final JsonNode array) {
		final List<Long> result = new ArrayList<Long>();
		if (array == null || array.isNull()) {
			return result;
		}
		if (array.isArray()) {
			for (final JsonNode element : array) {
				result.add(element.asLong());
			}
		}
		return result;
	}

	/**
	 * Same contract as readIds but takes each element's asText, so [1, "a"] gives ["1", "a"].
	 */
	public List<String> readNames(final JsonNode localTree, final String field) {
		return readNames(localTree.get(field));
	}
	public List<String> readNames(final JsonNode array) {
        final List<String> result = new ArrayList<String>();
        if (array == null || array.isNull()) {
            return result;
        }
        if (array.isArray()) {
            for (final JsonNode element : array) {
                result.add(element.asText());
            }
        }
        return result;
	}

    /**
     * Returns only the first element's text, so ["x", "y"] gives "x"; an empty array, a non-array
     * or a missing field gives null.
     */
    public String readHeadAsString(final JsonNode localTree, final String field) {
        return readHeadAsString(localTree.get(field));
    }
    public String readHeadAsString(final JsonNode array) {
        if (array != null && !array.isNull() & array.isArray()) {
            Iterator<JsonNode> iVal = array.iterator();
            if(iVal.hasNext()){
                return iVal.next().asText();
            }
        }
        return null;
    }

    /**
     * Walks two levels, node.outer.inner, returning null if the node, the outer key or the inner
     * key is missing.
     */
    public String readNestedNodeAsString(final JsonNode  node,final String outer, final String inner) {
		if (node == null || node.isNull()) {
			return null;
		}

		final JsonNode localTree = node.get(outer);
		if (localTree == null) {
			return null;
		}

        return readNestedNodeAsString(localTree.get(inner));
	}
    public String readNestedNodeAsString(final JsonNode  element) {
        if (element == null || element.isNull()) {
            return null;
        }
        return element.asText();
    }

    /**
     * Reads an array of objects and keeps each one's "id", so [{"id":3},{"id":5,"x":1}] gives [3,
     * 5].
     */
    public List<Long> readObjectsWithIds(final JsonNode localTree, final String field) {
        return readObjectsWithIds(localTree.get(field));
    }

    private List<Long> readObjectsWithIds(final JsonNode array) {
        final List<Long> result = new ArrayList<Long>();
        if (array == null || array.isNull()) {
            return result;
        }
        if (array.isArray()) {
            for (final JsonNode element : array) {
                // Non-object entries are logged and skipped; objects lacking "id" are skipped
                // without a log entry.
                if(element.isObject()){
                    final JsonNode id = element.get("id");
                    if (id != null) {
                        result.add(id.asLong());
                    }
                }else{
                    Log.e(TAG,"No objects inside");
                }
            }
        }
        return result;
    }
	
	/**
	 * Any non-zero int counts as true: 0 gives false, while 1 or 2 give true.
	 */
	private Boolean readIntBoolean(final int value) {
		return (value == 0) ? false : true;
	}

	/**
	 * Returns null when the field is missing, so callers can tell an absent flag from false.
	 */
	public Boolean readIntBoolean(final JsonNode localTree,final String field) {
		final Integer value = readInteger(localTree.get(field));
		return (value == null) ? null : readIntBoolean(value.intValue());
	}

    private Boolean readBoolean(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        // asBoolean is lenient: true, the text "true" and non-zero numbers give true, and other
        // values give false.
        Boolean value = element.asBoolean();

        return value;
    }

    public Boolean readBoolean(final JsonNode localTree, final String field) {
        return readBoolean(localTree.get(field));
    }

    /**
     * Looks up the given key, "assets" in the content bundle parser, and splits that object into
     * preview and content lists.
     */
    public void readAssets(final Content parsed,final JsonNode localTree, final String field) {
        readAssets(parsed,localTree.get(field));
    }
    /**
     * A missing or null assets node leaves the Content's asset lists untouched.
     */
    public void readAssets(final Content parsed,final JsonNode localTree) {
        if (localTree == null || localTree.isNull()) {
            return;
        }
        final List<Asset> preview = new ArrayList<Asset>();
        final List<Asset> content = new ArrayList<Asset>();

        // readAsset returns null for a missing key rather than throwing, so an absent
        // ott_preview_asset yields a one-element list holding null; only an exception leaves the
        // list empty.
        try {
            preview.add(readAsset(localTree, "ott_preview_asset"));
        } catch (Exception e) {
            Log.e(TAG, "can't read ott_preview_asset", e);
        }

        try {
            content.add(readAsset(localTree, "ott_content_asset"));
        } catch (Exception e) {
            Log.e(TAG, "can't read ott_content_asset", e);
        }

        // Both lists are set even when empty, replacing whatever the Content held.
        parsed.setPreviewAssets(preview);
        parsed.setContentAssets(content);
    }

	public Asset readAsset(final JsonNode localTree, final String field) {
			return readAsset(localTree.get(field));
	}
    /**
     * Maps an asset object; is_crypted is read as an int flag through readIntBoolean.
     */
    public Asset readAsset(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        final Asset parsed = new Asset();
        parsed.setId(readLong(element, "id"));
        parsed.setName(readText(element, "ifn"));
        parsed.setDuration(readInteger(element, "duration"));
        parsed.setAssetType(readInteger(element, "asset_type"));
        parsed.setCrypted(readIntBoolean(element, "is_crypted"));

        return parsed;
    }
	
	/**
	 * Accepts a null or JSON-null tree, unlike the (tree, field) overloads of readLong and
	 * readInteger, which call get on the tree directly.
	 */
	protected String readText(final JsonNode localTree, final String field) {
		if(localTree == null || localTree.isNull()){
            return null;
        }

        return readText(localTree.get(field));
	}

    private String readText(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        final String value = element.asText();
        return value;
    }

	protected Long readLong(final JsonNode localTree, final String field) {
		return readLong(localTree.get(field));
	}
    private Long readLong(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        // asLong turns numeric text such as "42" into 42, non-numeric text into 0, and truncates
        // 12.9 to 12.
        final Long value = element.asLong();
        return value;
    }

    /**
     * Narrows the double to float, so 7.25 becomes 7.25f; a missing field gives null.
     */
    protected Float readFloat(final JsonNode localTree, final String field) {
        final Double value = readDouble(localTree.get(field));

        return (value == null) ? null : value.floatValue();
    }

	/**
	 * localTree must be non-null; a missing outer key or a missing inner key gives null.
	 */
	protected Double readNestedDouble(final JsonNode localTree, final String outer, final String inner) {
		final JsonNode element = localTree.get(outer);
		if (element == null) {
			return null;
		}

		return readDouble(element.get(inner));
	}
	protected Double readDouble(final JsonNode localTree, final String field) {
		return readDouble(localTree.get(field));
	}
    private Double readDouble(final JsonNode element) {
        if (element == null || element.isNull()) {
            return null;
        }
        final Double value = element.asDouble();
        return  value;
    }

	/**
	 * Reads the current token of a streaming parser; getValueAsInt returns 0 when the token cannot
	 * be converted, so this never returns null.
	 */
	protected Integer readInteger(JsonParser jp) throws IOException {
		return jp.getValueAsInt();
	}

    /**
     * Treats the argument as the value node itself, not as a container; the cast picks the private
     * (JsonNode, Integer) overload instead of the (JsonNode, String) one.
     */
    protected Integer readInteger(final JsonNode localTree) {
        return readInteger(localTree, (Integer) null);
    }
    private Integer readInteger(final JsonNode element, final Integer defaultValue) {
        if (element == null || element.isNull()) {
            return defaultValue;
        }
        return element.asInt();
    }

    protected Integer readInteger(final JsonNode localTree, final String field) {
        return readInteger(localTree.get(field), (Integer) null);
    }
    /**
     * Returns defaultValue when the field is missing or JSON null, so readInteger(tree, "n", 1)
     * gives 1 when "n" is absent.
     */
    protected Integer readInteger(final JsonNode localTree, final String field, final Integer defaultValue) {
        return readInteger(localTree.get(field), defaultValue);
    }
}
