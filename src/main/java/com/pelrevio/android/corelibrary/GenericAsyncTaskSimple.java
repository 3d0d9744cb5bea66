/*
 * Stores the construction context in a protected field so a subclass's background and result steps
 * can reach resources and services.
 */
package com.pelrevio.android.corelibrary;

import android.content.Context;
import android.os.AsyncTask;

/**
 * An AsyncTask taking string parameters that keeps the context it was made with for its
 * subclasses.
 */
public abstract class GenericAsyncTaskSimple extends AsyncTask<String, Void, Void> {

	protected Context mAsyncTaskContext;

	public GenericAsyncTaskSimple(Context context) {
		mAsyncTaskContext = context;
	}
}
