/*
 * Home screen. It inflates its content into the stub of the inherited layout and shows the intro
 * string as right-to-left, justified HTML in a WebView. Its buttons open SearchFormActivity or
 * toggle the inherited side drawer. When a drawer is opened, the side is written to both the
 * activity and the drawer's `openedSlider` fields, and the dim layer is darkened.
 * MySimpleSideDrawer later reads that field to decide which swipe undims the layer.
 */
package net.lornevia.hadith;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.Button;

public class MainActivity extends CommonActivity {
	Button left_button;
	Button right_button;
	Button search_button;
	WebView introWebView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewStub stub = (ViewStub) findViewById(R.id.layout_stub);
		stub.setLayoutResource(R.layout.activity_main);
		stub.inflate();
		introWebView = (WebView) findViewById(R.id.introWebView);
		introWebView.getSettings().setJavaScriptEnabled(true);
		// The intro string is placed inside the HTML body, so any markup it contains is rendered,
		// not shown as text.
		introWebView.loadDataWithBaseURL("", "<html><body style='text-align:justify;color:#2778BD;direction:rtl'>"
				+ getResources().getString(R.string.intro)
				+ "</body></html>", "text/html",
				"UTF-8", "");
		left_button = (Button) findViewById(R.id.left_buton);
		right_button = (Button) findViewById(R.id.right_buton);
		search_button = (Button) findViewById(R.id.search_buton);
		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						SearchFormActivity.class);
				startActivity(i);
			}
		});
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records which side is open and dims the content. DIM_LAYER_COLOR is black at alpha
				// 0xaa, about 67% opaque.
				slide_me.toggleLeftDrawer();
				openedSlider = slide_me.openedSlider = "LEFT";
				dimlayer.setBackgroundColor(Color.parseColor(Settings.DIM_LAYER_COLOR));
			}
		});
		right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slide_me.toggleRightDrawer();
				// Writing "RIGHT" here means that only a rightward swipe in
				// MySimpleSideDrawer.onTouchEvent clears the dim layer while this drawer is open.
				openedSlider = slide_me.openedSlider = "RIGHT";
				dimlayer.setBackgroundColor(Color.parseColor(Settings.DIM_LAYER_COLOR));
			}
		});
	}

}
