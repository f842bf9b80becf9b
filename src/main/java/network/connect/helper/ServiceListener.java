/*
 * Runs a caller-supplied task off the UI thread as an AsyncTask, optionally behind a
 * non-cancelable progress dialog. connect checks connectivity first, then executes. onPreExecute
 * shows the dialog and calls onTaskStart, and doInBackground returns onTaskProcess's value.
 * onPostExecute dismisses the dialog and passes that value to onTaskComplete. A ServiceException
 * from onTaskComplete becomes an alert with its message.
 */
package network.connect.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import network.connect.exception.ServiceException;

public class ServiceListener<T> extends AsyncTask<String, Void, T> {

    private OnTaskExecute<T> mOnTaskExecute;
    private Context context;
    private ProgressDialog dialog;
    boolean checkInternet = true;
    boolean isDialog = true;

    public ServiceListener(Context context) {
        this.context = context;
    }

    /**
     * onTaskStart and onTaskComplete run on the UI thread, onTaskProcess on the worker thread.
     */
    public interface OnTaskExecute<T> {
        void onTaskStart();
        T onTaskProcess();
        void onTaskComplete(T t) throws ServiceException;
    }

    public void checkInternet(boolean isCheck){
        checkInternet = isCheck;
    }

    /**
     * Read in onPreExecute, so it must be set before connect to take effect.
     */
    public void setDialog(boolean isDialog){ this.isDialog = isDialog; }

    /**
     * Has no effect until onPreExecute has created the dialog.
     */
    public void setMessage(String message){
        if(dialog!=null){
            dialog.setMessage(message);
        }
    }

    @Override
    protected void onPreExecute() {
        if(isDialog){
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }
        if (mOnTaskExecute != null) {
            mOnTaskExecute.onTaskStart();
        }
    }

    @Override
    protected T doInBackground(String... params) {
        // The String params are ignored; with no listener set, the result is null.
        return (mOnTaskExecute != null)? mOnTaskExecute.onTaskProcess() : null;
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        if(isDialog){
            try {
                // A failing dismiss is only printed, so onTaskComplete still runs.
                dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        try {
            if (mOnTaskExecute != null) {
                mOnTaskExecute.onTaskComplete(result);
            }
        } catch (ServiceException e) {
            e.printStackTrace();
            showAlert(e.getMessage());
        }
    }

    /**
     * An AsyncTask instance can execute only once, so each call needs a fresh ServiceListener.
     * When checking is on and CheckOnline.check returns false, only the "No Internet" alert is
     * raised and the task never runs.
     */
    public void connect(String params){
        if(checkInternet && !CheckOnline.check(context)){
            DialogCreate.Alert(getContext(), "No Internet");
        }else {
            if(params==null){
                this.execute();
            }else {
                this.execute(params);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Must be set before connect; otherwise no callbacks fire.
     */
    public void setTaskListener(OnTaskExecute<T> listener) {
        mOnTaskExecute = listener;
    }

    public void showAlert(String msg) {
        DialogCreate.Alert(getContext(), msg);
    }

    public void showAlert(String msg, DialogInterface.OnClickListener onClick) {
        if (onClick != null) {
            DialogCreate.Alert(getContext(), msg, "OK", onClick);
        } else {
            DialogCreate.Alert(getContext(), msg);
        }
    }

    public void showAlertTimeOut(DialogInterface.OnClickListener onClick) {
        if (onClick != null) {
            DialogCreate.Alert(getContext(), "Time out.", "OK", onClick);
        } else {
            DialogCreate.Alert(getContext(), "Time out.");
        }
    }
}
