package com.garsavia.android.ukhotdeals;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the app's plain (non-drawer) screens: an ActionBarSherlock activity.
 */
public class BaseActivity extends SherlockActivity {
}
