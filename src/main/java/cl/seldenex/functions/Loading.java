/*
 * Wraps one blocking, non-cancelable spinner dialog for an Activity; every method posts its work
 * with runOnUiThread, so the service threads can call it directly.
 */
package cl.seldenex.functions;

import android.app.Activity;
import android.app.ProgressDialog;

public class Loading {
	private Activity activity;
	private ProgressDialog progress;
	
	public Loading(Activity activity){
		this.activity = activity;
	}
	
	public void showLoading(){
		this.activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	progress = new ProgressDialog(activity);
				progress.setMessage("Cargando...");
				progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progress.setIndeterminate(true);
				progress.setCancelable(false);
				progress.setCanceledOnTouchOutside(false);
				progress.show();
		    }
		});
	}
	
	/**
	 * showLoading must run first, since the dialog is only created inside its posted runnable;
	 * runnables run in the order they are posted, so hiding after showing is fine.
	 */
	public void hideLoading(){
		this.activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	progress.dismiss();
		    }
		});
	}
	
	public void errorLoading(){
		this.activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	progress.dismiss();
		    }
		});
	}
}
