/*
 * Builds a list dialog with a title and an icon from the arguments set by newInstance; tapping a
 * row sends its zero-based index to the ResultReceiver stored in the same arguments.
 */
package com.pelrevio.android.corelibrary.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * A list dialog: the picked row's index goes to the receiver under "selectedIndex".
 */
public class CoreDialogFragment extends ReceiverDialogFragment {

	public static CoreDialogFragment newInstance(String title, String[] items, int icon, boolean cancelable, ResultReceiver receiver) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putStringArray("items", items);
		args.putInt("icon", icon);
		args.putParcelable("receiver", receiver);
		CoreDialogFragment fragment = new CoreDialogFragment();
		fragment.setArguments(args);
		fragment.setCancelable(cancelable);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		// The arguments must come from newInstance; a fragment made any other way has none and
		// fails here.
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("title"))
				.setIcon(args.getInt("icon"))
				.setItems(args.getStringArray("items"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Bundle result = new Bundle();
						// The result code is always 0, so receivers tell answers apart by the
						// bundle; tapping the second row sends selectedIndex 1.
						result.putInt("selectedIndex", which);
						((ResultReceiver) args.getParcelable("receiver")).send(0, result);
					}
				}).create();
	}
}
