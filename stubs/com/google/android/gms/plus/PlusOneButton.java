/*
 * Stand-in for Google Play services' +1 button, which is not served here (Google+ is a sign-in
 * service). It shows a plain "+1" button and keeps the URL it was initialised with as its tag;
 * it sends nothing anywhere.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	public void initialize(String url, int activityRequestCode) {
		// Keeps the URL as the tag and ignores the request code, unlike Play services, where
		// initialize sets the +1 target without touching the tag.
		setTag(url);
	}
}
