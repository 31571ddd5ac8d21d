/*
 * Base for background loads that can show a blocking progress dialog. Subclasses put the work in
 * run, which doInBackground calls off the UI thread. Any Throwable it throws is kept in err
 * instead of ending the task. On the UI thread, onPostExecute then calls either onError or
 * onSuccess and closes the dialog, while a cancelled task only closes the dialog.
 */
package com.jallario.pwm.nxyc.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jallario.pwm.nxyc.R;
import com.jallario.pwm.nxyc.exceptions.AppException;

public abstract class LoadDataTask<Params, Progress> extends AsyncTask<Params, Progress, Void> {

    private boolean isShowProgress = true;
    private ProgressDialog dlgProgress;

    private Throwable err;

    public LoadDataTask(Context context, boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
        if (isShowProgress) {
            dlgProgress = new ProgressDialog(context);
            dlgProgress.setMessage(context.getString(R.string.label_loading));
            dlgProgress.setCanceledOnTouchOutside(false);
            // The user cannot dismiss the dialog, so it stays until the task finishes or is
            // cancelled.
            dlgProgress.setCancelable(false);
        }
    }


    protected abstract void run(Params... params) throws AppException;

    protected abstract void onSuccess();

    protected abstract void onError(Throwable err);

    @Override
    protected void onPreExecute() {
        if (isShowProgress) {
            dlgProgress.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        if (isShowProgress && dlgProgress != null) {
            dlgProgress.dismiss();
            dlgProgress = null;
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void result) {
        if (err != null) {
            onError(err);
        } else {
            onSuccess();
        }
        if (isShowProgress && dlgProgress != null) {
            dlgProgress.dismiss();
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Params... params) {
        try {
            run(params);
        } catch (Throwable e) {
            err = e;
        }
        return null;
    }

}
