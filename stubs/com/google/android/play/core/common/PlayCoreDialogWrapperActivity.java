package com.google.android.play.core.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Play Core's PlayCoreDialogWrapperActivity (Play Core is not served here): the
 * activity that would show the update confirmation. Update checks find no update here, so it
 * closes at once.
 */
public class PlayCoreDialogWrapperActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
