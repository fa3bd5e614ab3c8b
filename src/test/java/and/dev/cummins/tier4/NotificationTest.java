/*
 * Checks the new-content question on every screen below the options screen. answer posts a
 * notification, shows the dialog through the screen's showAlertDailog and presses one button.
 * Either button cancels the notification. No clears the dialog flag and leaves the screen open.
 * Yes finishes the screen and sets the home flag that the screens use to unwind.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;

public class NotificationTest extends AppTest {

	/**
	 * Reflection lets one helper call showAlertDailog by name on any screen class.
	 */
	static void answer(Activity screen, int button) throws Exception {
		NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(1, new Notification());
		// The flag is raised as it would be while the dialog shows, so the test can see No clear
		// it.
		OptionActivity.isNotificationDialogVisible = true;
		screen.getClass().getMethod("showAlertDailog", String.class).invoke(screen, "New content is ready.");
		questionSaying("New content is ready.").getButton(button).performClick();
		// Idling runs the button's posted work before the notification count is read.
		idle();
		assertEquals(0, shadowOf(manager).size());
	}

	/** Job 15: on every screen Yes unwinds home; No leaves the screen and clears the dialog flag. */
	@Test
	public void yesGoesHomeNoStays() throws Exception {
		OptionActivity option = downloaded();
		Intent extras = new Intent().putExtra("title", "Tier 4 Final").putExtra("parentID", "1")
				.putExtra("menuUrl", "").putExtra("backgroundUrl", "");
		Class<?>[] screens = { HomeActivity.class, SubCategoryActivity.class,
				SubCategoryForRefereceConditionActivity.class, LampCatogriesActivity.class,
				ResourceCategoryActivity.class, CalculatorActivity.class };
		for (Class<?> screen : screens) {
			Activity activity = open(screen.asSubclass(Activity.class), extras);
			answer(activity, DialogInterface.BUTTON_NEGATIVE);
			assertFalse(screen.getName(), OptionActivity.isNotificationDialogVisible);
			assertFalse(activity.isFinishing());

			answer(activity, DialogInterface.BUTTON_POSITIVE);
			assertTrue(screen.getName(), activity.isFinishing());
			assertTrue(OptionActivity.isHomeButtonPressed);
			// Reset so that the next screen starts without a pending unwind.
			OptionActivity.isHomeButtonPressed = false;
		}
	}
}
