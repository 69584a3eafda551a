/*
 * Checks the app's start-up path: the Facebook configuration carries the namespace "exitkwan",
 * ExitApp hands out one API controller, the package's launch intent resolves to MainActivity, and
 * after settle() the map and the left menu fragments sit in their containers.
 */
package com.qualetec;

import static org.junit.Assert.*;

import android.content.Intent;

import com.pellerel.exit.ExitApp;
import com.pellerel.exit.R;
import com.qualetec.activities.MainActivity;
import com.qualetec.fragments.LeftMenuFragment;
import com.qualetec.fragments.MapFragment;
import com.sromku.simple.fb.SimpleFacebook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends Harness {

	@Test
	public void launcherOpensTheMapWithTheMenuBeside() {
		assertEquals("exitkwan", SimpleFacebook.getConfiguration().getNamespace());
		// Calling getApiController twice and using assertSame checks that it returns the same
		// instance each time rather than a new one.
		assertSame(ExitApp.getApiController(), ExitApp.getApiController());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.pellerel.exit");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The activity is built from the real launch intent, so whatever that intent carries
		// reaches it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		settle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.mapFragment) instanceof MapFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.leftMenu) instanceof LeftMenuFragment);
	}
}
