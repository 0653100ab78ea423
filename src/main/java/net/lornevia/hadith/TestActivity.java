/*
 * Shows the activity_test layout after CommonActivity's own onCreate has run.
 */
package net.lornevia.hadith;

import android.os.Bundle;

public class TestActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_test);
	}
}
