/*
 * Keeps the screen on and shows a progress dialog that cannot be cancelled while Vitamio
 * initialises on an AsyncTask background thread. When that finishes, a handler message, processed
 * on the main thread, dismisses the dialog. It then launches the target activity with the incoming
 * data URI, every incoming extra and "from" set to true, and finishes this activity.
 */
package com.dalvetor.project.activity.home.dalvetor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.dalvetor.project.R;

import io.vov.vitamio.Vitamio;

@SuppressLint("HandlerLeak")
public class VideoInitParamsActivity extends Activity {
	/**
	 * Calls io.vov.vitamio.Vitamio.initialize(), then starts the activity
	 * named by the "package" and "className" extras of the incoming Intent.
	 */

	private ProgressDialog mProgressDialog;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch the dialog and start activities; the message's what value is not read.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();

			Intent intent = getIntent();
			Intent target = new Intent();
			target.setClassName(intent.getStringExtra("package"),
					intent.getStringExtra("className"));
			target.setData(intent.getData());
			// Copies all incoming extras, including "package" and "className", to the target.
			target.putExtras(intent);
			target.putExtra("from", true);
			startActivity(target);
			finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		new AsyncTask<Object, Object, Object>() {

			@Override
			protected void onPreExecute() {
				mProgressDialog = new ProgressDialog(
						VideoInitParamsActivity.this);
				mProgressDialog.setCancelable(false);
				mProgressDialog.setMessage(getText(R.string.init_decoders));
				mProgressDialog.show();
			}

			@Override
			protected Object doInBackground(Object... params) {
				Vitamio.initialize(getApplicationContext());
				mHandler.sendEmptyMessage(0);
				return null;
			}

		}.execute();
	}
}
