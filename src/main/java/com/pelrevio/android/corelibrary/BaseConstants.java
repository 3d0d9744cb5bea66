package com.pelrevio.android.corelibrary;

/**
 * Base for an app's constants class; the app's Constants extends it with its own values.
 */
public class BaseConstants {
}
