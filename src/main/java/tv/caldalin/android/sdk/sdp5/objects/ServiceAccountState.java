/*
 * Account states, each pairing its enum constant with the exact text that stands for it;
 * fromString maps that text back to a constant.
 */
package tv.caldalin.android.sdk.sdp5.objects;

public enum ServiceAccountState {

    ACTIVE("ACTIVE"),
    BLOCKED("BLOCKED"),
    NOTFOUND("NOTFOUND"),
    /**
     * The only state whose text differs from its constant name: it contains a space, so "NOT
     * ACTIVE" or "not active" matches, while "NOT_ACTIVE" does not.
     */
    NOT_ACTIVE("NOT ACTIVE"),
    FULLBLOCKED("FULLBLOCKED"),
    CLOSED("CLOSED"),
    DELETED("DELETED"),
    SELFBLOCKED("SELFBLOCKED");

    private String text;

    private ServiceAccountState(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Matches the wire text ignoring case. Null or unknown text returns null.
     */
    public static ServiceAccountState fromString(String text) {
        if (text != null) {
            // A linear scan over the eight constants. The texts are distinct, so at most one can
            // match.
            for (ServiceAccountState state : ServiceAccountState.values()) {
                if (text.equalsIgnoreCase(state.text)) {
                    return state;
                }
            }
        }

        return null;
    }
}
