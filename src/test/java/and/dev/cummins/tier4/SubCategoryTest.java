/*
 * Checks the sub-category screens in the gray theme. The top list shows the menu_1 rows in group
 * order, with dividers between groups. Depending on its type, each row opens a lamp list, a nested
 * level, a menu screen, resources, an in-screen page, an empty page or the calculator. Other tests
 * cover an empty parent, two nested levels that pass a background image down, and a parent that
 * keeps working after a nested level closes. text and divider read a row's label and divider
 * state, and ResourceTest reuses text.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class SubCategoryTest extends AppTest {

	static SubCategoryActivity subCategory() throws Exception {
		OptionActivity option = downloaded();
		// Waits until the top option's image is cached, so the screen can find it when it loads
		// its engine image.
		String menuUrl = option.optionUrls[0];
		waitFor(() -> new File(option.getCacheDir(), "lampImages/" + menuUrl.hashCode()).exists());
		option.findViewById(R.id.rLayoutTopImagesAndText).performClick();
		return next(option, SubCategoryActivity.class);
	}

	static String text(View row) {
		return ((TextView) row.findViewById(R.id.text)).getText().toString();
	}

	static int divider(ListView list, int position) {
		return row(list, position).findViewById(R.id.imageViewDividerLiness).getVisibility();
	}

	/** Job 5: the rows under menu_1 in group order, a divider closing each group but the last, each type's page. */
	@Test
	public void rowsOpenByTheirType() throws Exception {
		SubCategoryActivity sub = subCategory();
		assertNotNull(((ImageView) sub.findViewById(R.id.imageViewEngine)).getDrawable());
		String[] names = { "Warning Lamps", "Aftertreatment", "Interim Guide", "DEF Documents", "Regeneration",
				"Fluid Calculator", "Coming Soon" };
		assertEquals(names.length, sub.list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(sub.list, i)));
			// Dividers show only on rows 1 and 3, the last rows of the first two groups. The final
			// group's last row, row 6, has none.
			assertEquals("row " + i, i == 1 || i == 3 ? View.VISIBLE : View.GONE, divider(sub.list, i));
		}

		tap(sub.list, 0);
		// The lamp row opens lamps under 31. The aftertreatment row drills down to parent 32 with
		// its title in upper case.
		assertEquals("31", next(sub, LampCatogriesActivity.class).getIntent().getStringExtra("parentID"));
		tap(sub.list, 1);
		Intent drill = shadowOf(sub).getNextStartedActivity();
		assertEquals(SubCategoryForRefereceConditionActivity.class.getName(), drill.getComponent().getClassName());
		assertEquals("32", drill.getStringExtra("parentID"));
		assertEquals("AFTERTREATMENT", drill.getStringExtra("title"));
		tap(sub.list, 2);
		HomeActivity menu = next(sub, HomeActivity.class);
		assertEquals("menu_2", menu.getIntent().getStringExtra("parentID"));
		// A menu-type row opens the menu screen under menu_2, which holds four rows.
		assertEquals(4, menu.list.getAdapter().getCount());
		tap(sub.list, 3);
		ResourceCategoryActivity resources = next(sub, ResourceCategoryActivity.class);
		assertEquals("DEF DOCUMENTS", ((TextView) resources.findViewById(R.id.textViewHeader)).getText().toString());
		assertEquals("DEF Guides", text(row(resources.list, 0)));

		tap(sub.list, 4);
		HomeActivityTest.assertPage(sub, "REGENERATION", "cummins_black.css");
		assertEquals(View.GONE, sub.findViewById(R.id.textViewNoDataFoundForWeb).getVisibility());
		HomeActivityTest.back(sub);
		// Row 6 has no page content, so its header shows but the no-data text replaces the page.
		tap(sub.list, 6);
		assertEquals("COMING SOON", ((TextView) sub.findViewById(R.id.textViewHeader2)).getText().toString());
		assertEquals(View.VISIBLE, sub.findViewById(R.id.textViewNoDataFoundForWeb).getVisibility());
		HomeActivityTest.back(sub);
		tap(sub.list, 5);
		assertEquals("FLUID CALCULATOR", next(sub, CalculatorActivity.class).getIntent().getStringExtra("headername"));
	}

	/** Job 5: with no rows under the parent the screen says so. */
	@Test
	public void emptyListSaysNoData() throws Exception {
		downloaded();
		SubCategoryActivity sub = open(SubCategoryActivity.class, new Intent().putExtra("title", "None").putExtra("parentID", "99"));
		assertEquals(0, sub.list.getAdapter().getCount());
		assertEquals(View.VISIBLE, sub.findViewById(R.id.textViewNoDataFound).getVisibility());
	}

	/** Job 6: two nested levels, a reference row, and a row whose background image the next level shows. */
	@Test
	public void drillDownTwoLevels() throws Exception {
		SubCategoryActivity sub = subCategory();
		tap(sub.list, 1);
		SubCategoryForRefereceConditionActivity level2 = next(sub, SubCategoryForRefereceConditionActivity.class);
		assertEquals(3, level2.list.getAdapter().getCount());
		assertEquals("SCR Catalyst", text(row(level2.list, 1)));
		// Within level two the divider shows on row 1 but not on the last row.
		assertEquals(View.VISIBLE, divider(level2.list, 1));
		assertEquals(View.GONE, divider(level2.list, 2));
		tap(level2.list, 1);
		HomeActivityTest.assertPage(level2, "SCR CATALYST", "nitrogen");
		HomeActivityTest.back(level2);

		tap(level2.list, 2);
		Intent reference = shadowOf(level2).getNextStartedActivity();
		// The reference row starts a screen for parent 38.
		assertEquals("38", reference.getStringExtra("parentID"));

		String background = server.baseUrl().replace("/api/", "/files/background_filter.png");
		File cached = new File(level2.getCacheDir(), "lampImages/" + background.hashCode());
		// The background image must be cached before row 0 opens level three, which shows that
		// image as its engine image.
		waitFor(cached::exists);
		tap(level2.list, 0);
		SubCategoryForRefereceConditionActivity level3 = next(level2, SubCategoryForRefereceConditionActivity.class);
		assertEquals(background, level3.getIntent().getStringExtra("backgroundUrl"));
		assertNotNull(((ImageView) level3.findViewById(R.id.imageViewEngine)).getDrawable());
		assertEquals("Cleaning the Filter", text(row(level3.list, 0)));
		tap(level3.list, 0);
		HomeActivityTest.assertPage(level3, "CLEANING THE FILTER", "dealer");
	}

	/** Job 6: after a nested level is closed with back, its parent still opens lamps, the calculator and reset. */
	@Test
	public void parentWorksAfterNestedLevelCloses() throws Exception {
		downloaded();
		// Built through a controller so its lifecycle can be stepped by hand in the order that
		// back produces.
		ActivityController<SubCategoryForRefereceConditionActivity> parent = Robolectric.buildActivity(
				SubCategoryForRefereceConditionActivity.class, new Intent().putExtra("title", "TIER 4 FINAL")
						.putExtra("parentID", "menu_1").putExtra("menuUrl", "").putExtra("backgroundUrl", "")).setup();
		SubCategoryForRefereceConditionActivity level = parent.get();
		tap(level.list, 1);
		// The parent pauses as the nested level starts on top of it.
		parent.pause();
		ActivityController<SubCategoryForRefereceConditionActivity> nested = Robolectric
				.buildActivity(SubCategoryForRefereceConditionActivity.class, shadowOf(level).getNextStartedActivity()).setup();
		// Back: the nested level pauses, its parent resumes, then the nested level is destroyed.
		nested.pause();
		parent.resume();
		// The nested level is destroyed only after the parent has resumed, and the parent's taps
		// below must still work afterwards.
		nested.stop().destroy();

		tap(level.list, 0);
		assertEquals("31", next(level, LampCatogriesActivity.class).getIntent().getStringExtra("parentID"));
		// Row 5 opens the calculator, and the parent's own reset option still asks the reset
		// question.
		tap(level.list, 5);
		next(level, CalculatorActivity.class);
		level.findViewById(R.id.rLayoutForResetData).performClick();
		questionSaying(level.getString(R.string.reset_offline_data_message));
	}
}
