/*
 * Clears every status-bar notification of the app through the system NotificationManager; a
 * stateless static helper.
 */
package and.dev.cummins.tier4;

import android.app.NotificationManager;
import android.content.Context;

public class ServerUtilities {

	/**
	 * Removes every notification this app has in the status bar.
	 */
	public static void clearNotificationFromStatusBar(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
}
