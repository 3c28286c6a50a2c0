/*
 * Wraps AsyncTask so that subclasses get their target through a WeakReference rather than a strong
 * field. Each hook reads the reference and calls the overload that takes the target only while the
 * target is still reachable. Once it has been collected, the pre and post hooks do nothing and
 * doInBackground returns null. setTarget swaps in a new target.
 */
package tv.caldalin.android.base.loaders.async.tasks;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
		extends AsyncTask<Params, Progress, Result> {

	private WeakReference<WeakTarget> thisTarget;

	public WeakAsyncTask(WeakTarget target) {
		thisTarget = new WeakReference<WeakTarget>(target);
	}

	public void setTarget(WeakTarget target) {
		thisTarget = new WeakReference<WeakTarget>(target);
	}

	@Override
	protected final void onPreExecute() {
		WeakTarget curTarget = thisTarget.get();
		if (curTarget != null) {
			onPreExecute(curTarget);
		}
	}

	protected void onPreExecute(WeakTarget target) {
	}
	
	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		
		// The reference is read again on the worker thread, so a target collected after
		// onPreExecute still skips the work and yields null.
		WeakTarget target = thisTarget.get();
		if (target != null) {
			result = doInBackground(target, params);
		}
		
		return result;
	}

	protected abstract Result doInBackground(WeakTarget target, Params... params);

	@Override
	protected void onPostExecute(Result result) {
		
		WeakTarget target = thisTarget.get();
		if (target != null) {
			onPostExecute(target, result);
		}
		
	}

	protected void onPostExecute(WeakTarget target, Result result) {
	}

}
