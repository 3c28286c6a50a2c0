/*
 * A checked exception with a fixed message, which ExceptionManager creates only so it can log a
 * trace.
 */
package tv.caldalin.android.base.managers.exception;

public class NotImplementedException extends Exception {

    public NotImplementedException() {
        super("NotImplemented");
    }
}
