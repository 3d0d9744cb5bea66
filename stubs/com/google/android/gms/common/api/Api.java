/*
 * Stand-in for Google Play services' API token (not served here): it names an API that a client
 * is built with, and carries nothing.
 */
package com.google.android.gms.common.api;

public final class Api {
}
