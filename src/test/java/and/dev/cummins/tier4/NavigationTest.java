/*
 * Checks navigation that every screen shares. The help bar opens the help page in the in-screen
 * web view: white under the interim option, black in the gray theme reached from the top option.
 * With the help content deleted, every screen still opens a help page. The home button makes each
 * screen finish as it resumes, until the options screen clears the flag. Back first closes the
 * settings, then the page, then the screen.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import and.dev.cummins.db.CumminsDatabase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

public class NavigationTest extends AppTest {

	/**
	 * The stylesheet argument is only searched for in the page data, so an empty string accepts
	 * any help page.
	 */
	static void assertHelp(Activity screen, String stylesheet) {
		screen.findViewById(R.id.relativeLayoutCustomerService).performClick();
		HomeActivityTest.assertPage(screen, "NEED ADDITIONAL HELP?", stylesheet);
	}

	/** Job 10: every screen's bottom bar shows the help page, white, or black in the gray theme. */
	@Test
	public void helpPageFollowsTheTheme() throws Exception {
		OptionActivity option = downloaded();
		option.findViewById(R.id.rLayoutBottomImagesAndText).performClick();
		assertHelp(next(option, HomeActivity.class), "cummins_white.css");
		assertHelp(open(LampCatogriesActivity.class, new Intent().putExtra("parentID", "")), "cummins_white.css");
		assertHelp(open(ResourceCategoryActivity.class, new Intent().putExtra("parentId", "")), "cummins_white.css");
		assertHelp(open(CalculatorActivity.class, new Intent()), "cummins_white.css");

		// The top option leads into the gray theme, so every screen reached from it uses the black
		// stylesheet.
		option.findViewById(R.id.rLayoutTopImagesAndText).performClick();
		SubCategoryActivity sub = next(option, SubCategoryActivity.class);
		assertHelp(sub, "cummins_black.css");
		// Back closes the help page first, so the list underneath can be tapped on the same
		// screen.
		HomeActivityTest.back(sub);
		tap(sub.list, 1);
		assertHelp(next(sub, SubCategoryForRefereceConditionActivity.class), "cummins_black.css");
	}

	/** Job 10: with no help content stored, every screen's bar opens an empty help page. */
	@Test
	public void helpBarWithoutContent() throws Exception {
		OptionActivity option = downloaded();
		CumminsDatabase db = new CumminsDatabase(option);
		db.open();
		db.deleteCustomerServiceInfo();
		db.close();
		// These extras hold every key the screens read, so each screen can be built directly
		// without going through the options screen.
		Intent extras = new Intent().putExtra("title", "Tier 4 Final").putExtra("parentID", "1")
				.putExtra("menuUrl", "").putExtra("backgroundUrl", "");
		Activity[] screens = { open(HomeActivity.class, extras), open(LampCatogriesActivity.class, extras),
				open(ResourceCategoryActivity.class, extras), open(CalculatorActivity.class, extras),
				open(SubCategoryActivity.class, extras),
				open(SubCategoryForRefereceConditionActivity.class, new Intent(extras).putExtra("parentID", "menu_1")) };
		for (Activity screen : screens)
			assertHelp(screen, "");
	}

	/** Job 12: a home button unwinds every screen to the options screen, which stops the unwinding. */
	@Test
	public void homeButtonUnwindsToOptions() throws Exception {
		OptionActivity option = downloaded();
		option.findViewById(R.id.rLayoutTopImagesAndText).performClick();
		SubCategoryActivity sub = next(option, SubCategoryActivity.class);
		tap(sub.list, 1);
		SubCategoryForRefereceConditionActivity level2 = next(sub, SubCategoryForRefereceConditionActivity.class);
		level2.findViewById(R.id.imageViewHome).performClick();
		// The home button finishes the current screen and sets a static flag that the screens
		// below check.
		assertTrue(level2.isFinishing());
		assertTrue(OptionActivity.isHomeButtonPressed);

		// Resuming the screen below makes it see the flag and finish too. The options screen,
		// resumed last, clears the flag and stays open.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(sub);
		assertTrue(sub.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(option);
		assertFalse(OptionActivity.isHomeButtonPressed);
		assertFalse(option.isFinishing());
	}

	/** Job 12: back closes the page, then the settings, then the screen. */
	@Test
	public void backStepsPageSettingsScreen() throws Exception {
		HomeActivity home = HomeActivityTest.home();
		tap(home.list, 1);
		// The settings panel opens on top of the open page, giving back three levels to unwind.
		home.findViewById(R.id.imageViewSettingButton2).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.rSettingLayout).getVisibility());
		HomeActivityTest.back(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.webLayout).getVisibility());
		HomeActivityTest.back(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.container).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.webLayout).getVisibility());
		HomeActivityTest.back(home);
		assertTrue(home.isFinishing());
	}
}
