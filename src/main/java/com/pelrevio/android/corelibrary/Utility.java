/*
 * Static helpers: date formatting by pattern, an AQuery transformer that turns JSON response bytes
 * into typed objects with Gson, and a store that writes one object as JSON into a named
 * preferences file and reads it back.
 */
package com.pelrevio.android.corelibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

	/**
	 * Formats the date with a SimpleDateFormat pattern, e.g. "HH:mm".
	 */
	public static String getDateTimeFormat(String pattern, Date date) {
		// Makes a new formatter on every call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Turns an AQuery response of JSON into an object of the asked class with Gson.
	 */
	public static class GsonTransformer implements Transformer {

		@Override
		public <T> T transform(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
			try {
				// Decodes with the response's encoding, or with UTF-8 when none is given; an
				// unknown encoding name gives null instead of an exception.
				return new Gson().fromJson(new String(data, encoding == null ? "UTF-8" : encoding), type);
			} catch (UnsupportedEncodingException e) {
				return null;
			}
		}
	}

	/**
	 * Keeps one object as JSON in the shared-preferences file of the given name.
	 */
	public static class SharedPreferencesExecutor<T> {

		/**
		 * Each file holds only this one entry, so save overwrites the previous object.
		 */
		private static final String KEY = "JSON";

		public void save(Context context, String fileName, T object) {
			SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
			editor.putString(KEY, new Gson().toJson(object));
			editor.commit();
		}

		/**
		 * Null when nothing is stored in the file.
		 */
		public T load(Context context, String fileName, Class<T> type) {
			String json = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(KEY, null);
			return json == null ? null : new Gson().fromJson(json, type);
		}
	}
}
