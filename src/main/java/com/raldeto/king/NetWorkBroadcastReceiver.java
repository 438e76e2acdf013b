/*
 * Watches connectivity broadcasts and, when no network reports CONNECTED, shows a non-cancelable
 * dialog whose OK button reloads the game if a network is available, or otherwise shows the dialog
 * again and eventually exits the process. connectCount counts OK presses made while offline and is
 * reset by any broadcast that finds a connected network. currentDialogText blocks a second dialog
 * with the same message until OK clears it.
 */
package com.raldeto.king;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.raldeto.util.CommonUtil;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {
	private int connectCount = 0;
	private String currentDialogText = "";

	@Override
	public void onReceive(final Context context, Intent intent) {
		Log.i(CommonUtil.GAME_TAG, "onReceive: ");
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
			for (int i = 0; i < networkInfos.length; i++) {
				NetworkInfo.State state = networkInfos[i].getState();
				Log.i(CommonUtil.GAME_TAG, "onReceive: "+state);
				if (NetworkInfo.State.CONNECTED == state) {
					// Returning here skips the dialog, and zeroing the counter gives a later
					// outage a fresh set of retries.
					connectCount = 0;
					return;
				}
			}
		}

		showDialog(context, "Network disconnected. Please check it and try again.");
	}

	public void showDialog(final Context context, final String msg) {
		Log.i(CommonUtil.GAME_TAG, "showDialog: "+msg);
		if(currentDialogText.equals(msg)){
			Log.i(CommonUtil.GAME_TAG, "Dialog text repeat, return...");
			return;
		}else{
			currentDialogText = msg;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("Tips")
				.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cleared before the retry so the re-shown dialog at the recursive
						// showDialog call is not rejected as a repeat.
						currentDialogText = "";
						if (isNetworkAvailable(context)) {
							YAPlatform.reloadGame();
						} else {
							// Counter values 0, 1 and 2 re-show the dialog and step the count; the
							// fourth offline press, at count 3, ends the process.
							if (connectCount >= 3) {
								System.exit(0);
							} else {
								connectCount++;
								showDialog(context,msg);
							}
						}
					}
				});
		AlertDialog alertDialog = dialog.create();
		alertDialog.show();
	}

	/**
	 * Checks only the active network's isAvailable, which differs from onReceive's scan of all
	 * networks for CONNECTED.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean flag = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager
					.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				flag = true;
			}
		}

		return flag;
	}
}
