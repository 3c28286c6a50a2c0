/*
 * Empty defaults for both IPinListener callbacks, so subclasses override only what they need.
 */
package tv.caldalin.android.base.ui.dialogs;

public abstract class APinListener implements IPinListener {

	@Override
	public void onOkPin() {

	}

	@Override
	public void onFalsePin() {

	}
}
