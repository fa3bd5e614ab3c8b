/*
 * Runs the full update exchange against the test content server. Each test edits the server's data
 * file so that records change, appear and disappear, then asks a screen for an update. It clicks
 * Yes on the question dialog and checks the database, cache and list. getUpdate and the apply step
 * run on the screen's thread t, so each is waited for with finish, and idle runs the main looper
 * between them.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import and.dev.cummins.db.CumminsDatabase;

import android.content.DialogInterface;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class UpdateTest extends AppTest {

	/** Job 14: a changed, a new and a removed record on the server are applied on Yes, then the server is told. */
	@Test
	public void updateAppliesChangedNewAndRemovedRecords() throws Exception {
		HomeActivity home = HomeActivityTest.home();
		// Lamp images are cached under lampImages by the hashCode of their full link, with no
		// extension, and this file must vanish once the update is applied.
		File oldImage = new File(home.getCacheDir(), "lampImages/" + server.baseUrl().replace("/api/", "/files/lamp_amber.png").hashCode());
		assertTrue(oldImage.createNewFile());
		edit("<id>11</id><name>Check Engine</name>", "<id>11</id><name>Check Engine Soon</name>");
		// The server compares modify times, so a later one marks the glow record as updated
		// without changing its content.
		edit("<modifytime>2024-03-01 10:00:00</modifytime><sequence_no>1</sequence_no>\n    <animation_1>glow",
				"<modifytime>2024-05-01 10:00:00</modifytime><sequence_no>1</sequence_no>\n    <animation_1>glow");
		// A category the device does not yet hold comes back as an insert.
		edit("</root>", "<category><id>14</id><name>Water in Fuel</name><display>1</display>"
				+ "<modifytime>2024-05-01 10:00:00</modifytime><sequence_no>3</sequence_no><parent_id></parent_id></category></root>");
		// A record that has a function child and is gone from the data file comes back as a
		// delete.
		remove("<resource_id>23</resource_id>");

		home.getUpdate();
		finish(home.t);
		// Nothing is applied until Yes is clicked on the update question.
		questionSaying(home.getString(R.string.update_data_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		finish(home.t);
		assertEquals("Update Successful", ShadowToast.getTextOfLatestToast());

		CumminsDatabase db = new CumminsDatabase(home);
		db.open();
		Cursor lamp = db.fetchInstrumentPanelData(11);
		assertTrue(lamp.moveToFirst());
		assertEquals("Check Engine Soon", lamp.getString(2));
		lamp.close();
		assertFalse(oldImage.exists());
		assertEquals(1, count(db.fetchInstrumentPanelData(14)));
		// With resource 23 deleted, two resources remain.
		assertEquals(2, count(db.fetchAllOnlineResources("")));
		db.close();

		// The server now knows this device is up to date.
		home.getUpdate();
		finish(home.t);
		// The server now holds the device's current records, so the second update answer is empty
		// and no question dialog appears.
		assertNull(question());
	}

	/** Job 14 on the sub-category screen: records keep their parents, sub-categories and texts apply, its rows reload. */
	@Test
	public void updateKeepsRecordsInPlaceAndReloadsSubCategories() throws Exception {
		SubCategoryActivity sub = SubCategoryTest.subCategory();
		edit("<modifytime>2024-03-01 10:00:00</modifytime><sequence_no>1</sequence_no>\n    <animation_1>none</animation_1>",
				"<modifytime>2024-05-01 10:00:00</modifytime><sequence_no>1</sequence_no>\n    <animation_1>none</animation_1>"
						+ "<extra_image>image1</extra_image>");
		// Only the resource's modify time moves, yet it must be applied as an update.
		edit("DEF Guides</resource_name><resource_modifytime>2024-03", "DEF Guides</resource_name><resource_modifytime>2024-05");
		// Menu items have no modify time, so this one is reported as updated because its content
		// differs.
		edit("<menuname>Tier 4 Final</menuname>", "<menuname>Tier 4 Final Edition</menuname>");
		// A new sub-category with sequence number 8 under menu_1 must appear as the eighth and
		// last row, index 7.
		edit("</root>", "<Sub_category><sub_cat_id>47</sub_cat_id><sub_name>Engine Brake</sub_name><sub_type>text</sub_type>"
				+ "<sub_modifytime>2024-05-01 10:00:00</sub_modifytime><sub_sequence_no>8</sub_sequence_no><sub_parent_id>menu_1</sub_parent_id>"
				+ "<sub_refer_id></sub_refer_id><sub_group_id>3</sub_group_id><sub_bgimage_link></sub_bgimage_link></Sub_category></root>");
		remove("<text_id>51</text_id>");

		sub.getUpdate();
		finish(sub.t);
		questionSaying(sub.getString(R.string.update_data_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		finish(sub.t);
		assertEquals("Update Successful", ShadowToast.getTextOfLatestToast());
		assertEquals(8, sub.list.getAdapter().getCount());
		assertEquals("Engine Brake", SubCategoryTest.text(row(sub.list, 7)));

		CumminsDatabase db = new CumminsDatabase(sub);
		db.open();
		Cursor lamp = db.fetchAllInstrumentPanelData("31");
		assertTrue(lamp.moveToFirst());
		// The lamp updated from the sub-category screen still has 13 in column 1 and now carries
		// its new extra image in column 13.
		assertEquals(13, lamp.getInt(1));
		assertEquals("image1", lamp.getString(13));
		lamp.close();
		assertEquals(1, count(db.fetchAllOnlineResources("34")));
		// Text 51 was removed on the server, so no row remains for it.
		assertEquals(0, count(db.fetchTextData(51)));
		assertEquals(2, count(db.fetchAllMenuItems("option")));
		db.close();
	}
}
