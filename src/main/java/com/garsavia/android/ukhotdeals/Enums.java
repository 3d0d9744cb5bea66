/*
 * Wraps a single nested enum, EventOptionsEnum, which has three constants.
 */
package com.garsavia.android.ukhotdeals;

public class Enums 
{
	public enum EventOptionsEnum 
	{
		LECTURES,
	    EXHIBITORS,
	    SPEAKERS
	}
}
