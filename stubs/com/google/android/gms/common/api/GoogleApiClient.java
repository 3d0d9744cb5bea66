/*
 * Stand-in for Google Play services' client (not served here; Google+ is a sign-in service). It
 * is built and connected like the real one, and connects to nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	private GoogleApiClient() {
	}

	/**
	 * Does nothing, unlike Play services, where connect starts an asynchronous connection and
	 * reports through the registered callbacks.
	 */
	public void connect() {
	}

	public void disconnect() {
	}

	public static final class Builder {

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
