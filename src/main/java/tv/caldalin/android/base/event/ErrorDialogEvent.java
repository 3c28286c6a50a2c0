package tv.caldalin.android.base.event;

/**
 * An error to be shown in a dialog.
 */
public class ErrorDialogEvent {

    public String errorMessage;

    public ErrorDialogEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
