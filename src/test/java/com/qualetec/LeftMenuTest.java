/*
 * Opens MainActivity and works through the side menu one entry at a time. The test checks the
 * drawer's open state after each toggle, the text of each alert, and the intent each entry starts.
 * getNextStartedActivity removes the intent it returns, so each check reads only the intent
 * started just before it.
 */
package com.qualetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.pellerel.exit.R;
import com.qualetec.activities.ComoActivity;
import com.qualetec.activities.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeftMenuTest extends Harness {

	/** Lets the drawer's slide run to its end: the time passes, then the next frame's step. */
	private static void slide(DrawerLayout drawer) {
		// An idle period of one second lets the drawer's slide time run out. computeScroll then
		// applies the slide's last position, and the final idle runs whatever that posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachEntryDoesItsAction() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawerLayout);

		// backBtt is the bar button that MainActivity turns into the menu toggle.
		main.getSupportActionBar().getCustomView().findViewById(R.id.backBtt).performClick();
		slide(drawer);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// vermapaBtt closes the drawer that the previous step opened.
		main.findViewById(R.id.vermapaBtt).performClick();
		slide(drawer);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));

		main.findViewById(R.id.aboutLayout).performClick();
		assertEquals(main.getString(R.string.about_text), latestAlert());
		main.findViewById(R.id.termsLayout).performClick();
		assertEquals(main.getString(R.string.terms_text), latestAlert());

		main.findViewById(R.id.rateLayout).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The test app's package is com.pellerel.exit.
		assertEquals("market://details?id=com.pellerel.exit", rate.getDataString());

		main.findViewById(R.id.shareLayout).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is carried inside the chooser intent under EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

		main.findViewById(R.id.comoviajoBtt).performClick();
		assertEquals(ComoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
