package com.qualetec.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Dialogs, toasts and small helpers shared by the screens.
 */
public abstract class Utils {

	/** Shows the message in a dialog with an OK button. */
	public static void Alert(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public static void Toast(Context context, String message) {
		android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
	}

	/** Shows a progress dialog with the message; the caller cancels it. */
	public static Dialog LoadingDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The words of a line's name, e.g. "B12 Portal Norte" gives B12, Portal, Norte. */
	public static String[] split(String line) {
		return line.trim().split("\\s+");
	}
}
