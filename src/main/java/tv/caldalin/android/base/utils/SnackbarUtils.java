/*
 * Shows Material snackbars either on a view passed in or on a layout view kept in a static field.
 * initLayout stores that view, the overloads without a view argument forward to it and do nothing
 * while it is null, and destroyLayout clears it so the view is no longer referenced. Only the
 * action snackbars are remembered in curSnackAction, which dismissCurrentAction uses to close
 * them.
 */
package tv.caldalin.android.base.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public abstract class SnackbarUtils {

    /**
     * Set by initLayout and cleared by destroyLayout; checked by checkLayout before each
     * convenience call.
     */
    private static View mLayout;
    private static Snackbar curSnackAction;

    public static void initLayout(View layout) {
        mLayout = layout;
    }

    public static void destroyLayout() {
        mLayout = null;
    }

    public static void showAction(int msgId, int actionMsgId, View.OnClickListener listener) {
        if (checkLayout()) {
            showAction(mLayout, msgId, actionMsgId, listener);
        }
    }

    public static void showAction(String msg, int actionMsgId, View.OnClickListener listener) {
        if (checkLayout()) {
            showAction(mLayout, msg, actionMsgId, listener);
        }
    }

    public static void showShort(int msgId) {
        if (checkLayout()) {
            showShort(mLayout, msgId);
        }
    }

    public static void showShort(String msg) {
        if (checkLayout()) {
            showShort(mLayout, msg);
        }
    }

    public static void showLong(int msgId) {
        if (checkLayout()) {
            showLong(mLayout, msgId);
        }
    }

    public static void showLong(String msg) {
        if (checkLayout()) {
            showLong(mLayout, msg);
        }
    }

    // BASE

    public static void showAction(View view, int msgId, int actionMsgId, View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed, for example by its action
        // or by dismissCurrentAction; each new action snackbar replaces the remembered one, so
        // only the latest can be dismissed here.
        curSnackAction = Snackbar.make(view, msgId, Snackbar.LENGTH_INDEFINITE);
        curSnackAction.setAction(actionMsgId, listener);
        curSnackAction.show();
    }

    public static void showAction(View view, String msg, int actionMsgId, View.OnClickListener listener) {
        curSnackAction = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE);
        curSnackAction.setAction(actionMsgId, listener);
        curSnackAction.show();
    }

    /**
     * Does nothing when no action snackbar has been shown yet or the last one is already hidden.
     */
    public static void dismissCurrentAction() {
        if (curSnackAction != null && curSnackAction.isShown()) {
            curSnackAction.dismiss();
        }
    }

    public static void showShort(View view, int msgId) {
        Snackbar.make(view, msgId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showLong(View view, int msgId) {
        Snackbar.make(view, msgId, Snackbar.LENGTH_LONG).show();
    }

    public static void showShort(View view, String msgStr) {
        Snackbar.make(view, msgStr, Snackbar.LENGTH_SHORT).show();
    }

    public static void showLong(View view, String msgStr) {
        Snackbar.make(view, msgStr, Snackbar.LENGTH_LONG).show();
    }

    private static boolean checkLayout() {
        if (mLayout != null) {
            return true;
        } else {
            return false;
        }
    }
}
