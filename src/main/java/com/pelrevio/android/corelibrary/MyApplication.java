package com.pelrevio.android.corelibrary;

import android.app.Application;

/**
 * Base application class of the maker's apps; an app's MyApplication extends it.
 */
public class MyApplication extends Application {
}
