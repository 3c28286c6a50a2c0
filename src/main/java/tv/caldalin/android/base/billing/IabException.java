/*
 * Wraps an IabResult in a checked exception. Every constructor ends in the (IabResult, Exception)
 * one, which uses the result's message as the exception message.
 */
package tv.caldalin.android.base.billing;

public class IabException
        extends Exception {

    /**
     * Set once by the constructor and returned by getResult.
     */
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() {
        return mResult;
    }
}
