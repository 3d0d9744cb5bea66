/*
 * An application class that starts ACRA crash reporting (set by the annotation to show a toast),
 * then runs the base setup and creates the singleton.
 */
package com.garsavia.android.ukhotdeals;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY",
mode = ReportingInteractionMode.TOAST,
resToastText = R.string.crash_toast_text)

public class MyApplication extends com.pelrevio.android.corelibrary.MyApplication {

	@Override
	public void onCreate() {
		 // Set up crash reporting
	    ACRA.init(this);
		// ACRA starts first, so crashes during the base setup can still be reported.
		super.onCreate();
		initSingletons();
	}

	protected void initSingletons()
	{
		MySingleton.initInstance();
	}
}
