/*
 * Stand-in for Google Play services' Plus entry point (not served here; Google+ is a sign-in
 * service): only the API token that a client asks for.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {

	public static final Api API = new Api();
}
