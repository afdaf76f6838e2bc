/*
 * Shows the help layout in its own activity; the close button only finishes it, returning to
 * whichever screen opened it.
 */
package com.apps.bb_pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

// 도움말
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_help);

		Button close = (Button) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
