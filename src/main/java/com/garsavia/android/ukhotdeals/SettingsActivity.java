/*
 * A settings screen with two checkboxes stored in the "MyPrefsFile" preferences and a button that
 * clears the image cache. Each checkbox starts from its saved value: image downloading defaults to
 * on and shake to load defaults to off. On each click a checkbox writes its new state at once and
 * swaps its label between its on and off strings. Other code reading these settings must use the
 * same file name and keys.
 */
package com.garsavia.android.ukhotdeals;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.androidquery.callback.BitmapAjaxCallback;

public class SettingsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		CheckBox downloadImagesCheckbox = (CheckBox) findViewById(R.id.checkBoxSettingsDownloadImages);
		
		SharedPreferences settings = getSharedPreferences(
				"MyPrefsFile", MODE_PRIVATE);
		// The default of true means images download until the user turns this off.
		downloadImagesCheckbox.setChecked(settings.getBoolean(
				"SETTINGS_DOWNLOADIMAGES", true));

		// Sets the label to match the restored state before any click happens.
		setDownloadImageText(downloadImagesCheckbox.isChecked());

		downloadImagesCheckbox
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						SharedPreferences settings = getSharedPreferences(
								"MyPrefsFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings
								.edit();
						// A CheckBox toggles before its click listener runs, so isChecked() here
						// is already the new state.
						editor.putBoolean(
								"SETTINGS_DOWNLOADIMAGES",
								((CheckBox) v).isChecked());
						// commit saves synchronously, so the value is stored before the label
						// changes.
						editor.commit();

						setDownloadImageText(((CheckBox) v)
								.isChecked());

					}
				});
		
		Button buttonSettingsClearImageCache = (Button) findViewById(R.id.buttonSettingsClearImageCache);
		buttonSettingsClearImageCache.setOnClickListener(new View.OnClickListener() {
		 	   public void onClick(View v) {
		 		  // Clears the bitmap cache kept by the AndroidQuery image loader, then confirms
		 		  // with a short toast.
		 		  BitmapAjaxCallback.clearCache();
		 		  Toast.makeText(getApplicationContext(), R.string.settings_image_cache_cleared,
		 				  Toast.LENGTH_SHORT).show();

		 	   }
		 	  });		
		
		CheckBox checkBoxSettingsShakeToLoad = (CheckBox) findViewById(R.id.checkBoxSettingsShakeToLoad);
		// The default of false means shake to load stays off until the user enables it.
		checkBoxSettingsShakeToLoad.setChecked(settings.getBoolean(
				"SETTINGS_SHAKETOLOAD", false)); 
		setShakeToDownloadText(checkBoxSettingsShakeToLoad.isChecked());

		checkBoxSettingsShakeToLoad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						SharedPreferences settings = getSharedPreferences(
								"MyPrefsFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings
								.edit();
						editor.putBoolean(
								"SETTINGS_SHAKETOLOAD",
								((CheckBox) v).isChecked());
						editor.commit();

						setShakeToDownloadText(((CheckBox) v).isChecked());


					}
				});
		
	}

	/**
	 * The off text is set first and replaced only when the box is checked, so one of the two
	 * strings is always shown.
	 */
	private void setDownloadImageText(boolean isChecked) {
		CheckBox downloadImagesCheckbox = (CheckBox) findViewById(R.id.checkBoxSettingsDownloadImages);

		downloadImagesCheckbox
				.setText(R.string.settings_downloadimages_off);
		if (isChecked) {

			downloadImagesCheckbox
					.setText(R.string.settings_downloadimages_on);
		}
	}
	
	/**
	 * Uses the same off-then-on pattern as setDownloadImageText, here for the shake-to-load label.
	 */
	private void setShakeToDownloadText(boolean isChecked) {
		CheckBox checkBoxSettingsShakeToLoad = (CheckBox) findViewById(R.id.checkBoxSettingsShakeToLoad);

		checkBoxSettingsShakeToLoad
				.setText(R.string.settings_shaketodownload_off);
		if (isChecked) {

			checkBoxSettingsShakeToLoad
					.setText(R.string.settings_shaketodownload_on);
		}
	}
}
