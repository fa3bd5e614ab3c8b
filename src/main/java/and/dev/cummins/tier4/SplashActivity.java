/*
 * Shows the splash layout, then two seconds later, on the main thread, starts the options screen
 * and finishes itself, so pressing back does not come back here. It also holds the shared
 * log-upload flag.
 */
package and.dev.cummins.tier4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * The launcher: shows the splash screen for two seconds, then the options screen.
 */
public class SplashActivity extends Activity {

	/** Set while WebService uploads the usage log, so only one upload runs at a time. */
	public static boolean isLogUploading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_screen);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashActivity.this, OptionActivity.class));
				finish();
			}
		}, 2000);
	}
}
