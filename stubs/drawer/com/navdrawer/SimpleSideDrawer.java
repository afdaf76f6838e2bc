// Stand-in for the SimpleSideDrawer side-menu library, which no registry here serves.
// It puts the menu layout into the activity's window, hidden, and shows or hides it on toggle.
package com.navdrawer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

public class SimpleSideDrawer {
	private final Activity activity;
	private View left;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
	}

	public View setLeftBehindContentView(int layout) {
		left = activity.getLayoutInflater().inflate(layout, null);
		left.setVisibility(View.GONE);
		activity.addContentView(left, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return left;
	}

	public void toggleLeftDrawer() {
		left.setVisibility(left.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
