package com.garsavia.android.ukhotdeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsDrawerAndSearchTab() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity activity = controller.get();
		ListView drawer = (ListView) activity.findViewById(com.pelrevio.android.corelibrary.R.id.left_drawer);
		assertEquals(13, drawer.getAdapter().getCount());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(com.pelrevio.android.corelibrary.R.id.content_frame) instanceof Fragment13);
	}
}
