/*
 * Makes every dialog that reports through a receiver close itself when it is restored from saved
 * state, so subclasses only build the dialog and send their result through the receiver in their
 * arguments.
 */
package com.pelrevio.android.corelibrary.dialogs;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * A dialog that hands its result to the ResultReceiver in its arguments, which calls back the
 * fragment that opened it.
 */
public abstract class ReceiverDialogFragment extends SherlockDialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored with a recreated activity: the receiver still calls the fragment that opened
			// this dialog, which is gone, so the dialog closes instead of being shown again.
			setShowsDialog(false);
			dismiss();
		}
	}
}
