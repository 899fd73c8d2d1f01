package com.elsavan.ninjarun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.common.LJniManager;

public class AppRater {

	/**
	 * Asks the player to rate the game. Rate opens the game's store page and tells the game;
	 * closing sends nothing.
	 */
	public static void showRateDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle("Rate Jungle Ninja Run")
				.setMessage("If you enjoy playing, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + context.getPackageName())));
						// Sent only after startActivity returns; if no app handles market links it
						// throws and the game is never told.
						LJniManager.getLJInstance().sendToCocos(
								ThreeKindomsRun.MSG_SEND_RATEUS, "", 0);
					}
				})
				.setNegativeButton("No, thanks", null)
				.show();
	}
}
