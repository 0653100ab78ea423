/*
 * Sets the shared activity_common layout before CommonListActivity.onCreate runs.
 */
package net.lornevia.hadith;

import android.os.Bundle;

/**
 * Activity counterpart of CommonListActivity: it shows the shared layout, whose ViewStub
 * layout_stub the subclass fills with its own layout after onCreate, and it builds the drawers,
 * dim layer and settings controls of CommonListActivity.
 */
public class CommonActivity extends CommonListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout goes in first so that the setup in super.onCreate finds the shared views
		// already in place.
		setContentView(R.layout.activity_common);
		super.onCreate(savedInstanceState);
	}
}
