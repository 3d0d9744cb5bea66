/*
 * Shows a time picker set to the HOUR and MINUTE arguments, with a 24-hour clock when the device
 * setting asks for one. When the user sets a time, hour of day and minute go to the ResultReceiver
 * under the same keys, so a caller can pass an answer straight back into newInstance.
 */
package com.pelrevio.android.corelibrary.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.format.DateFormat;
import android.widget.TimePicker;

/**
 * A time picker dialog: the set time goes to the receiver under "HOUR" and "MINUTE".
 */
public class TimePickerDialogFragment extends ReceiverDialogFragment {

	public static TimePickerDialogFragment newInstance(String title, String message, int hour, int minute, int icon, boolean cancelable, ResultReceiver receiver) {
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putInt("HOUR", hour);
		args.putInt("MINUTE", minute);
		args.putInt("icon", icon);
		args.putParcelable("receiver", receiver);
		TimePickerDialogFragment fragment = new TimePickerDialogFragment();
		fragment.setArguments(args);
		fragment.setCancelable(cancelable);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				Bundle result = new Bundle();
				// hourOfDay runs from 0 to 23 whatever the display format, so 7 pm arrives as 19.
				result.putInt("HOUR", hourOfDay);
				result.putInt("MINUTE", minute);
				((ResultReceiver) args.getParcelable("receiver")).send(0, result);
			}
		}, args.getInt("HOUR"), args.getInt("MINUTE"), DateFormat.is24HourFormat(getActivity()));
		dialog.setTitle(args.getString("title"));
		dialog.setIcon(args.getInt("icon"));
		// The message is optional: passing null to newInstance leaves the dialog without one.
		if (args.getString("message") != null) {
			dialog.setMessage(args.getString("message"));
		}
		return dialog;
	}
}
