package com.pelrevio.android.corelibrary.widgets.cruton;

/**
 * The look of a Crouton notification shown by BaseCoreFragment.displayLocalNotification; hands on
 * to the Crouton library's own style.
 */
public final class Style {

	public static final Style INFO = new Style(de.keyboardsurfer.android.widget.crouton.Style.INFO);
	public static final Style ALERT = new Style(de.keyboardsurfer.android.widget.crouton.Style.ALERT);

	private final de.keyboardsurfer.android.widget.crouton.Style croutonStyle;

	private Style(de.keyboardsurfer.android.widget.crouton.Style croutonStyle) {
		this.croutonStyle = croutonStyle;
	}

	public de.keyboardsurfer.android.widget.crouton.Style getCroutonStyle() {
		return croutonStyle;
	}
}
