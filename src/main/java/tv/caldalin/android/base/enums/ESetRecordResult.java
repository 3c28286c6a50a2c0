/*
 * Maps each outcome of setting or removing a recording to the string resource for its user
 * message.
 */
package tv.caldalin.android.base.enums;

import tv.caldalin.android.base.R;

public enum ESetRecordResult {
    SET_RECORD(R.string.message_set_record),
    SET_RECORD_ERROR(R.string.message_set_record_error),
    UNSET_RECORD(R.string.message_unset_record),
    UNSET_RECORD_ERROR(R.string.message_unset_record_error);

    private int mMesId;

    private ESetRecordResult(int mesId) {
        mMesId = mesId;
    }

    public int getMessageId(){
        return mMesId;
    }

    /**
     * Changes the id on the shared constant, so every later getMessageId call for it returns the
     * new id.
     */
    public void setMessage(int mesId){
        mMesId = mesId;
    }
}
