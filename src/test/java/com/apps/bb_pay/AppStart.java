/*
 * Starts the app from its launcher screen and follows every screen that screen starts. It then
 * prints the class name of the screen left showing, and the text of each shown text view in it,
 * parents before children.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The start command: launches the app against the stub server and prints the screen that shows. */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity screen = startApp();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private void print(View v) {
		if (!v.isShown()) return;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// Uses the text, or the hint in brackets when the text is empty; a view with neither
			// prints nothing.
			String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
			if (!s.isEmpty()) System.out.println("  " + s);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
