package tv.caldalin.android.sdk.sdp5.objects;

/**
 * Network recording: its own id, which cancels it, and the programme recorded.
 */
public class NPVRRecord {
    private Long id;
    private Long programId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }
}
