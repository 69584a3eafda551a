/*
 * Builds the main screen and its custom action bar. The bar's only contents are the back_bar
 * layout, whose title shows the app name in a font loaded from assets and whose button toggles the
 * start-side drawer. The other public methods each start one outside action: ComoActivity, an
 * about or terms alert, the store page, or a share chooser. None of them keeps state, so they can
 * be called in any order once onCreate has run.
 */
package com.qualetec.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pellerel.exit.R;
import com.qualetec.utils.Utils;

/**
 * First screen: the map (MapFragment over the mapReport map) with LeftMenuFragment as a side menu,
 * whose entries call the methods below.
 */
public class MainActivity extends ActionBarActivity {

	private DrawerLayout drawerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// toggle() reads this field, so it must be set before the bar's button can be pressed.
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		ActionBar actionBar = getSupportActionBar();
		// Setting the options to this one flag clears the others, so the default title and home
		// icon are hidden and only the custom view shows.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.back_bar);
		View customView = actionBar.getCustomView();
		TextView title = (TextView) customView.findViewById(R.id.backBarTittle);
		title.setText(R.string.app_name);
		title.setTypeface(Typeface.createFromAsset(getAssets(), "HelveticaNeueLight.ttf"));
		// The bar's button opens and closes the menu.
		ImageButton menuBtt = (ImageButton) customView.findViewById(R.id.backBtt);
		// The layout's back button is reused as the menu button by swapping its icon.
		menuBtt.setImageResource(R.drawable.menu_icon);
		menuBtt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void toggle() {
		// Only the START edge is checked, so a drawer on any other edge is never opened here.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	public void openComoViajo() {
		startActivity(new Intent(this, ComoActivity.class));
	}

	public void openAbout() {
		Utils.Alert(this, getResources().getString(R.string.about_text));
	}

	public void openTerms() {
		Utils.Alert(this, getResources().getString(R.string.terms_text));
	}

	/** This app's page in the store. */
	public void openMarket() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
	}

	public void shareApp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
		// The chooser wraps the plain-text intent as its EXTRA_INTENT, and the picker is shown
		// with the share_title heading.
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_title)));
	}
}
