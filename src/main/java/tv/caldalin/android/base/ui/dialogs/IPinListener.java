package tv.caldalin.android.base.ui.dialogs;

/**
 * Result of a PIN check.
 */
public interface IPinListener {

    void onOkPin();

    void onFalsePin();
}
