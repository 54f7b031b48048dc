/*
 * Base for background tasks tied to an activity: it can show a wait dialog, runs doTask off the UI
 * thread, passes the result to onSuccess or onFail, and then calls doFinallyTask. The activity is
 * held weakly. onPreExecute and onPostExecute stop without doing anything once it is gone, and
 * doInBackground returns null.
 */
package com.lanrazo.lightningDS.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.login.bean.LoginQubos;
import com.lanrazo.framework.streaming.login.bean.LoginWiMp;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MyBaseAsyncTask<P, I, Result> extends
		AsyncTask<P, I, Result> implements DialogInterface.OnCancelListener {
	/**
	 * Weak, so a running task does not keep a closed activity alive.
	 */
	protected WeakReference<Activity> mContext = null;
	protected Dialog mPd = null;
	protected Result result;
	protected Boolean mCancelable = true;
	protected Boolean mShowProgressDialog = true;

	public MyBaseAsyncTask(Activity context, Boolean cancelable,
			Boolean showProgressDialog) {
		super();
		mContext = new WeakReference<Activity>(context);
		mCancelable = cancelable;
		mShowProgressDialog = showProgressDialog;
	}

	protected abstract void doFinallyTask();

	protected abstract Result doTask(P[] params) throws AppException;

	protected abstract void onFail();

	protected abstract void onSuccess(Result result);

	@Override
	protected void onPreExecute() {
		final Activity mActivity = mContext.get();
		if (mActivity == null) {
			return;
		}
		super.onPreExecute();
		if (mShowProgressDialog) {
			// Closes a dialog left from an earlier run so that only one is shown.
			if (this.mPd != null) {

				if (mPd.isShowing()) {
					mPd.cancel();
				}
				mPd = null;
			}
			// A finishing activity gets no dialog, and mPd then stays null.
			if(!mActivity.isFinishing())
				mPd = UIHelper.showWaitDialog(mActivity);
		}if (mPd != null) {
			// A cancelable dialog sends the back or outside-touch cancel to onCancel, which also
			// cancels the task.
			if (mCancelable) {
				mPd.setOnCancelListener(this);
				mPd.setCancelable(true);
			} else {
				mPd.setCancelable(false);
			}

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Result result) {
		final Activity mActivity = mContext.get();
		if (mActivity == null) {
			return;
		}
		dismissProgressBar();
		// Results of a type not tested below call neither onSuccess nor onFail, but doFinallyTask
		// still runs.
		if (result != null) {
			if (result instanceof RequestResult) {
				int resultCode = ((RequestResult) result).getCode();
				// 100: HTTP status code error, 300: IO error
				if (resultCode == 100) {
					UIHelper.ToastMessage(
							mActivity,
							mActivity
									.getString(R.string.http_status_code_error));
					onFail();
				} else if (resultCode == 300) {
					UIHelper.ToastMessage(
							mActivity,
							mActivity.getString(R.string.io_exception_error));
					onFail();
				} else {
					this.onSuccess(result);
				}
			}
			else if(result instanceof Boolean){
				if ((Boolean) result) {
					this.onSuccess(result);
				} else {
					this.onFail();
				}
			}
			else if(result instanceof Integer){
				// Zero means failure for Integer and Long, e.g. a count of 0 calls onFail.
				if ((Integer) result != 0) {
					this.onSuccess(result);
				} else {
					this.onFail();
				}
			}
			else if(result instanceof Long){
				if ((Long) result != 0) {
					this.onSuccess(result);
				} else {
					this.onFail();
				}
			}
			else if (result instanceof List<?>) {

				this.onSuccess(result);

			} else if (result instanceof LoginWiMp||result instanceof LoginQubos) {
				this.onSuccess(result);
			}
		} else {
			this.onFail();
		}
		doFinallyTask();
	}

	@Override
	protected Result doInBackground(P... params) {
		final Activity mActivity = mContext.get();
		if (mActivity == null) {
			return null;
		}
		try {
			// If doTask throws AppException, result keeps its earlier value, which is null on a
			// first run, so onPostExecute calls onFail.
			result = doTask(params);
		} catch (AppException e) {
			e.printStackTrace();
		}
		return result;

	}

	private void toastException(AppException e) {
		if (this.mContext.get() != null) {
			UIHelper.ToastMessage(this.mContext.get(),
					"bad network");
		}
	}

	@SuppressWarnings("deprecation")
	public void onCancel(DialogInterface dialog) {
		this.dismissProgressBar();
		// cancel(true) may interrupt the worker thread. AsyncTask then skips onPostExecute, so
		// onSuccess, onFail and doFinallyTask do not run.
		this.cancel(true);

	}

	public void dismissProgressBar() {
		// Skipped when the activity is gone, and mPd is then kept.
		if (mPd != null && mPd.isShowing() && mContext.get() != null) {
			mPd.dismiss();
			mPd = null;
		}
	}

}
