/*
 * Opens the settings as a user would: the cached Computers list, then its menu item, then a
 * SettingsActivity built from the intent that menu item started. Each control is then checked
 * against the saved preferences and the still-open Computers list. rowImage builds row 0 afresh
 * and compares its drawable with the ic_launcher icon; the deal image itself comes from the local
 * server at imageUrl().
 */
package com.garsavia.android.ukhotdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.androidquery.callback.BitmapAjaxCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends DealsTestSupport {

	/**
	 * Both fields are set by openSettings, which must run before rowImage is called.
	 */
	private StartActivity activity;
	private Fragment1 computers;

	/** Opens the cached Computers list, then the settings from its menu. */
	private SettingsActivity openSettings() {
		seedCache("computers");
		activity = start();
		computers = pick(activity, 1);
		menu(activity, R.id.menu_settings);
		// Builds the settings from the intent the menu item actually started, so the test follows
		// the app's own launch path.
		return Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private ImageView rowImage() {
		// A null convertView builds a new row each call, so the row reflects the current setting.
		return (ImageView) computers.m_adapter.getView(0, null, null).findViewById(R.id.theImageView);
	}

	private static boolean showsDealImage(ImageView image) {
		// Any drawable not made from ic_launcher counts as the deal image; a null drawable means
		// nothing has loaded yet.
		return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher;
	}

	@Test
	public void downloadImagesSettingSwitchesRowsBetweenDealImageAndIcon() throws Exception {
		CheckBox box = (CheckBox) openSettings().findViewById(R.id.checkBoxSettingsDownloadImages);
		assertTrue(box.isChecked());
		assertEquals(activity.getString(R.string.settings_downloadimages_on), box.getText().toString());
		box.performClick();
		assertFalse(prefs().getBoolean("SETTINGS_DOWNLOADIMAGES", true));
		assertEquals(activity.getString(R.string.settings_downloadimages_off), box.getText().toString());
		// With downloads off, the row shows the launcher icon instead of fetching an image.
		assertEquals(R.drawable.ic_launcher, shadowOf(rowImage().getDrawable()).getCreatedFromResId());
		box.performClick();
		assertTrue(prefs().getBoolean("SETTINGS_DOWNLOADIMAGES", false));
		final ImageView image = rowImage();
		// Turning downloads back on loads the image from the server asynchronously, hence waitFor.
		waitFor(() -> showsDealImage(image));
	}

	@Test
	public void shakeToLoadSettingIsSavedAndLabelled() {
		CheckBox box = (CheckBox) openSettings().findViewById(R.id.checkBoxSettingsShakeToLoad);
		assertFalse(box.isChecked());
		assertEquals(activity.getString(R.string.settings_shaketodownload_off), box.getText().toString());
		box.performClick();
		assertTrue(prefs().getBoolean("SETTINGS_SHAKETOLOAD", false));
		assertEquals(activity.getString(R.string.settings_shaketodownload_on), box.getText().toString());
	}

	@Test
	public void clearImageCacheEmptiesAQueryCache() throws Exception {
		SettingsActivity settings = openSettings();
		rowImage();
		// Waits until the row's image for imageUrl() is in AQuery's memory cache, so the clear
		// button has something to remove.
		waitFor(() -> BitmapAjaxCallback.getMemoryCached(imageUrl(), 60) != null);
		settings.findViewById(R.id.buttonSettingsClearImageCache).performClick();
		assertNull(BitmapAjaxCallback.getMemoryCached(imageUrl(), 60));
		assertEquals(settings.getString(R.string.settings_image_cache_cleared), ShadowToast.getTextOfLatestToast());
	}
}
