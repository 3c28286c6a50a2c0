/*
 * Maps one JSON profile record onto a Profile object for the list parser it extends. parseTree
 * handles a single record, and getMainField supplies "rows" as the key name under which the
 * records sit.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IProfileParser;
import tv.caldalin.android.sdk.sdp.objects.Profile;

/**
 * Jackson-based implementation of {@link IProfileParser}.
 * 
 */
public class JacksonProfileParser extends JacksonListParser<Profile> implements IProfileParser {

  @Override
  public String getMainField() {
    return "rows";
  }

  @Override
  protected Profile parseTree(JsonNode describe) {
    // A missing or JSON-null record yields null instead of an empty Profile.
    if (describe == null || describe.isNull()) {
      return null;
    }

    Profile profile = new Profile();
    profile.setId(readLong(describe, "id"));
    profile.setName(readText(describe, "name"));
    // Every flag in this record goes through readIntBoolean, while other parsers use readBoolean
    // for some keys (is_ott, multiroom), so each new key needs the reader that matches its form in
    // the response.
    profile.setMaster(readIntBoolean(describe, "isMaster"));
    profile.setCurrent(readIntBoolean(describe, "isCurrent"));
    profile.setLastChannelId(readLong(describe, "lastChannelId"));
    profile.setLastAccessLevelId(readLong(describe, "lastAccessLevelId"));
    // The JSON key is maxAllow although the setter says max permitted access level, so renaming
    // either side breaks the mapping.
    profile.setMaxPermittedAccessLevelId(readLong(describe, "maxAllow"));
    profile.setAccessLevelPersistent(readIntBoolean(describe, "isAccessLevelPersistent"));
    profile.setPinEnable(readIntBoolean(describe, "pinEnable"));
    profile.setPin(readText(describe, "pin"));
    profile.setLang(readText(describe, "lang"));
    profile.setNickName(readText(describe, "nickName"));
    // reminders and sort arrive as text and are passed to readReminders and readChannelsSortOrder,
    // so both fields depend on the string formats those helpers accept.
    profile.setReminders(readReminders(readText(describe, "reminders")));
    profile.setChannelsSortOrder(readChannelsSortOrder(readText(describe, "sort")));
    profile.setPurchaseVodAllow(readInteger(describe, "purchaseVodAllow"));
    profile.setPublic(readIntBoolean(describe, "isPublic"));
    return profile;
  }

}
