/*
 * Builds a RecordedProgram for each record in the "rows" array. It copies schedule, channel,
 * program and asset details, time fields, the video server address and port, status values and
 * flags. A null or JSON-null record yields null.
 */
package tv.caldalin.android.sdk.sdp.internal.parsers.json;

import com.fasterxml.jackson.databind.JsonNode;

import tv.caldalin.android.sdk.sdp.internal.parsers.IRecordedProgramParser;
import tv.caldalin.android.sdk.sdp.objects.RecordedProgram;

/**
 * Jackson-based implementation of {@link IRecordedProgramParser}.
 * 
 */
public class JacksonRecordedProgramParser extends JacksonListParser<RecordedProgram> implements IRecordedProgramParser {
  
  @Override
  protected RecordedProgram parseTree(JsonNode describe) {
    if(describe == null || describe.isNull()){
      return null;
    }
    
    RecordedProgram recordedProgram = new RecordedProgram();
    // The record id key is upper-case ID, unlike the camelCase keys that follow.
    recordedProgram.setId(readLong(describe, "ID"));
    recordedProgram.setScheduleId(readLong(describe, "scheduleId"));
    recordedProgram.setChannelId(readLong(describe, "channelId"));
    recordedProgram.setChannelName(readText(describe, "channelName"));
    // The recordedProgram and program fields come from separate keys, so the recorded entry and
    // the program keep their own ids, names and descriptions.
    recordedProgram.setRecordedProgramId(readLong(describe, "recordedProgramId"));
    recordedProgram.setRecordedProgramName(readText(describe, "recordedProgramName"));
    recordedProgram.setRecordedProgramDescription(readText(describe, "recordedProgramDescription"));
    recordedProgram.setLogo(readText(describe, "logo"));
    // startDate, endDate and validDate are all read with readUnixTime.
    recordedProgram.setStartDate(readUnixTime(describe, "startDate"));
    recordedProgram.setEndDate(readUnixTime(describe, "endDate"));
    recordedProgram.setProgramId(readLong(describe, "programId"));
    recordedProgram.setProgramName(readText(describe, "programName"));
    recordedProgram.setProgramDescription(readText(describe, "programDescription"));
    recordedProgram.setAssetId(readLong(describe, "assetId"));
    recordedProgram.setAssetInternalFileName(readText(describe, "assetInternalFileName"));
    // assetDuration and filesize are read as long values.
    recordedProgram.setAssetDuration(readLong(describe, "assetDuration"));
    recordedProgram.setAssetType(readInteger(describe, "assetType"));
    recordedProgram.setAssetIsCrypted(readIntBoolean(describe, "assetIsCrypted"));
    recordedProgram.setRecordedProgramStatus(readInteger(describe, "recordedProgramStatus"));
    recordedProgram.setVideoserverIpAddress(readText(describe, "videoserverIpAddress"));
    recordedProgram.setVideoserverPort(readInteger(describe, "videoserverPort"));
    recordedProgram.setNpvrCommandsStatus(readInteger(describe, "npvrCommandsStatus"));
    recordedProgram.setFilesize(readLong(describe, "filesize"));
    recordedProgram.setAccessLevelId(readLong(describe, "accessLevelId"));
    recordedProgram.setValidDate(readUnixTime(describe, "validDate"));
    // is_ott uses readBoolean while assetIsCrypted and isPermanent use readIntBoolean; each key
    // needs the reader that matches its form in the response.
    recordedProgram.setIsOtt(readBoolean(describe, "is_ott"));
    recordedProgram.setIsPermanent(readIntBoolean(describe, "isPermanent"));
    
    
    return recordedProgram;
  }
  
  @Override
  public String getMainField() {
    return "rows";
  }

}
