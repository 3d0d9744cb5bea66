/*
 * Adds no members and behaves exactly as BaseTabActivity, with the same drawer entries.
 */
package com.garsavia.android.ukhotdeals;

public class StartActivity extends BaseTabActivity
{
}
