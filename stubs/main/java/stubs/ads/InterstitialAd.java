package stubs.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the ad network's full-screen interstitial (not rebuilt): a plain dialog that names
 * the ad kind and closes with its one button; closing it calls the listener.
 */
public class InterstitialAd {

	public static Dialog show(Context context, int kind, DialogInterface.OnDismissListener onClosed) {
		Dialog dialog = new AlertDialog.Builder(context)
				.setMessage("AD " + kind)
				.setPositiveButton("Close", null)
				.create();
		dialog.setOnDismissListener(onClosed);
		dialog.show();
		return dialog;
	}
}
