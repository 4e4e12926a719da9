/*
 * Prints, one channel per test method, the view tree that a started GameActivity subclass shows,
 * the channel name it reports and whether its adapter reported init complete. Each test method
 * only picks the activity class; launch does the starting and printing, and print walks the views.
 */
package com.brinetor.gjwow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetor.gjwow.platform.bolo.BoloActivity;
import com.brinetor.gjwow.platform.gamebt.GameBTActivity;
import com.brinetor.gjwow.platform.internal.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts one channel's activity under Robolectric as Android does and prints what the screen shows
 * and what the platform told the game (see README): mvn -q test -Dtest=ChannelLauncher#internal
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLauncher {

	@Test
	public void internal() {
		launch(MainActivity.class);
	}

	@Test
	public void gameBT() {
		launch(GameBTActivity.class);
	}

	@Test
	public void bolo() {
		launch(BoloActivity.class);
	}

	private void launch(Class<? extends GameActivity> channel) {
		// setup takes the activity through create, start and resume, so onCreate has already set
		// the logo layout and called the adapter's init.
		GameActivity activity = Robolectric.buildActivity(channel).setup().get();
		System.out.println("started " + channel.getSimpleName() + ", channel " + activity.getClientChannel());
		System.out.println("screen:");
		// Starting at the content frame prints only the views the activity set, not the window
		// decor.
		print(activity.findViewById(android.R.id.content), "  ");
		System.out.println("platform " + activity.mPlatform.getClass().getSimpleName() + " told the game: init complete = "
				+ activity.mInitComplete);
	}

	private void print(View view, String indent) {
		String what = view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight();
		if (view instanceof ImageView) {
			// The drawable's class name tells what kind of image the logo holds.
			what += ", showing " + ((ImageView) view).getDrawable().getClass().getSimpleName();
		}
		System.out.println(indent + what);
		// Recurses depth first with two more spaces per level, so each child line sits under its
		// parent.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
