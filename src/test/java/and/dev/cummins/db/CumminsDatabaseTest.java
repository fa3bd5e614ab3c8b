/*
 * Checks CumminsDatabase under Robolectric. A database is opened before each test and closed after
 * it, rows are stored through the insert methods, and they are read back by cursor column index.
 * The helpers first and count close every cursor they read, so the assertions can chain calls
 * without leaving cursors open.
 */
package and.dev.cummins.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CumminsDatabaseTest {

	CumminsDatabase db;

	@Before
	public void open() {
		// The counts asserted below assume each test starts with an empty database.
		db = new CumminsDatabase(RuntimeEnvironment.getApplication());
		db.open();
	}

	@After
	public void close() {
		db.close();
	}

	static String first(Cursor cursor, int column) {
		// Fails the test when the cursor is empty, instead of returning null.
		assertTrue(cursor.moveToFirst());
		String value = cursor.getString(column);
		cursor.close();
		return value;
	}

	static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/** Job 16: the keyed tables take rows, give them back, change and drop them. */
	@Test
	public void keyedTablesStoreUpdateAndDelete() {
		// The menu row name sits in column 2; once the row is deleted, its id is no longer
		// reported as available.
		db.insertMenuInfoTable(3, "Lamps", 0, 0, 1, "", 0, "");
		assertTrue(db.updateMenuInfoTable(3, "Warning Lamps", 0, 0, 1, "", 0, "u"));
		assertEquals("Warning Lamps", first(db.fetchAllMenuItems(""), 2));
		assertTrue(db.deleteMenuInfoItem(3));
		assertFalse(db.checkMenuItemsAvailable("3"));

		// Lamp rows are found both by their parent id "31", the twelfth argument, and by their own
		// id.
		db.insertInstrumentPanelTable(11, "Check", "a.png", "<p>d</p>", "1", 5, 1, "glow", "0", "no", "no", "31", "image1", 1);
		assertEquals("Check", first(db.fetchAllInstrumentPanelData("31"), 2));
		assertTrue(db.updateInstrumentPanelTable(11, "Check Engine", "a.png", "d", "1", 6, 1, "glow", "0", "no", "no", "31", "", 1));
		assertEquals("Check Engine", first(db.fetchInstrumentPanelData(11), 2));
		assertTrue(db.deleteInstrumentPanelInfo(11));

		db.insertOnlineResourceTable(21, "Manuals", 5, 1, "", 1, "34");
		assertTrue(db.updateOnlineResourceTable(21, "Operator Manuals", 6, 1, "", 1));
		assertEquals("Operator Manuals", first(db.fetchAllOnlineResources("34"), 2));
		assertTrue(db.deleteOnlineResourceInfo(21));

		// PDF rows are read back by resource id 21, with the name in column 4; fetchAllPDFUrl
		// gives the link in column 0.
		db.insertPdfSettingTable(41, 21, "http://x/a.pdf", "A", "a.pdf", 5, "", 1);
		assertTrue(db.updatePdfSettingTable(41, 21, "http://x/b.pdf", "B", "b.pdf", 6, "", 1));
		assertEquals("B", first(db.fetchAllPdfDataForResourceId(21), 4));
		assertEquals("http://x/b.pdf", first(db.fetchAllPDFUrl(), 0));
		assertTrue(db.deletePdfSettingInfo(41));
		assertEquals(0, count(db.fetchPDFSettingInfo(41)));

		// The background url comes back from fetchImageUrl("sub_category") in column 0, the same
		// query OptionActivity uses to cache images.
		db.insertSubCategoryDataTable(31, "Lamps", "lamp", 5, 1, "menu_1", "", "", "1", "bg.png", "", 1);
		assertTrue(db.updateSubCategoryTable(31, "Warning Lamps", "lamp", 6, 1, "menu_1", "", "", "", "1", "bg.png", "", 1));
		assertEquals("Warning Lamps", first(db.fetchSubCategoryData("menu_1"), 2));
		assertEquals("bg.png", first(db.fetchImageUrl("sub_category"), 0));
		assertTrue(db.deleteSubCategoryInfo(31));

		// Text rows are found by id and by parent id; after the delete, the parent query returns
		// nothing.
		db.insertTextDataTable(51, "Regen", "<p>r</p>", 5, "35", "");
		assertTrue(db.updateTextDataTable(51, "Regeneration", "<p>r</p>", 6, "35", ""));
		assertEquals("Regeneration", first(db.fetchTextData(51), 2));
		assertEquals("Regeneration", first(db.fetchTextDataBasedOnParentId("35"), 2));
		assertTrue(db.deleteTextData(51));
		assertEquals(0, count(db.fetchTextDataBasedOnParentId("35")));

		// These inserts return the new row id, which is positive on success.
		assertTrue(db.insertImageInfoTable(1, 11, "a.png", "/cache/a", "") > 0);
		assertTrue(db.insertUpdateInfoTable(5, 6, "now", "") > 0);
	}

	/** Job 16: the single-row pages are changed by row id, their html rewritten, and emptied. */
	@Test
	public void pagesStoreUpdateAndDelete() {
		// The returned row ids are what the update calls below take.
		int customer = (int) db.insertCustomerServiceTable("<p>c</p>", 5, "Help?", 1);
		int service = (int) db.insertServiceInfoTable("<p>s</p>", 5, "", 1);
		int switchRow = (int) db.insertSwitchInfoTable("<p>w</p>", 5, "", 1);
		// True while the page rows are stored, and false once all three page tables have been
		// emptied at the end.
		assertTrue(db.checkServiceDataAvailable());
		assertTrue(db.updateCustomerServiceTable(customer, "<p>C</p>", 6, "Need Help?", 1));
		assertTrue(db.updateServiceInfoTable(service, "<p>S</p>", 6, "", 1));
		assertTrue(db.updateSwitchInfoTable(switchRow, "<p>W</p>", 6, "", 1));
		assertEquals("Need Help?", first(db.fetchAllCustomerServices(), 3));
		assertEquals("<p>S</p>", first(db.fetchAllServiceInfo(), 1));

		// Column 1 of the switch_html cursor is the row id that updateImagePathInHtmlContent
		// takes; the new html then reads back through fetchAllSwitchInfo.
		Cursor html = db.fetchImageUrl("switch_html");
		assertTrue(html.moveToFirst());
		assertTrue(db.updateImagePathInHtmlContent("<p>local</p>", "switch_html", html.getInt(1)));
		html.close();
		assertEquals("<p>local</p>", first(db.fetchAllSwitchInfo(), 1));

		assertTrue(db.deleteCustomerServiceInfo());
		assertTrue(db.deleteServiceInfo());
		assertTrue(db.deleteSwitchInfo());
		assertFalse(db.checkServiceDataAvailable());
	}

	/** The menu type splits menu rows from option rows; only menu rows count as stored data. */
	@Test
	public void menuTypeSeparatesOptionsFromMenus() {
		// An "option" row alone leaves isDataExistInTable false, and only a blank-type row makes
		// it true. fetchAllMenuItems(" ") returns the blank-type row, while any other argument
		// returns the option row.
		db.insertMenuInfoTable(1, "Final", 0, 0, 0, "option", 0, "f.png");
		assertFalse(db.isDataExistInTable());
		db.insertMenuInfoTable(3, "Lamps", 0, 0, 0, "", 0, "");
		assertTrue(db.isDataExistInTable());
		assertEquals("Lamps", first(db.fetchAllMenuItems(" "), 2));
		assertEquals("Final", first(db.fetchAllMenuItems("anything"), 2));
	}

	/** The divider rule: the largest sequence number in a group of one parent, 0 for none. */
	@Test
	public void maxSequenceOfAGroup() {
		// Under menu_1, group "1" holds sequences 1, 4 and 2, so the maximum is 4; the row with
		// sequence 9 has another parent and is ignored, and group "2" has no rows, which gives 0.
		db.insertSubCategoryDataTable(1, "a", "text", 0, 1, "menu_1", "", "", "1", "", "", 1);
		db.insertSubCategoryDataTable(2, "b", "text", 0, 4, "menu_1", "", "", "1", "", "", 1);
		db.insertSubCategoryDataTable(3, "c", "text", 0, 2, "menu_1", "", "", "1", "", "", 1);
		db.insertSubCategoryDataTable(4, "d", "text", 0, 9, "32", "", "", "1", "", "", 1);
		assertEquals(4, db.getMaxSubCatIdBasedOnGroup("menu_1", "1"));
		assertEquals(0, db.getMaxSubCatIdBasedOnGroup("menu_1", "2"));
	}

	/** Lamps are listed only when displayed and under the asked parent; id 0 empties the table. */
	@Test
	public void lampsByDisplayAndParent() {
		// Row 12 has display "0" and row 13 has parent "31", so only one row comes back for " "
		// and only row 13 for "31". Id 0 then deletes every lamp.
		db.insertInstrumentPanelTable(11, "a", "", "", "1", 0, 2, "", "", "", "", "", "", 1);
		db.insertInstrumentPanelTable(12, "b", "", "", "0", 0, 1, "", "", "", "", "", "", 1);
		db.insertInstrumentPanelTable(13, "c", "", "", "1", 0, 1, "", "", "", "", "31", "", 1);
		assertEquals(1, count(db.fetchAllInstrumentPanelData(" ")));
		assertEquals("c", first(db.fetchAllInstrumentPanelData("31"), 2));
		assertTrue(db.deleteInstrumentPanelInfo(0));
		assertEquals(0, count(db.fetchAllInstrumentPanelData("31")));
	}

	/** Logs are deleted up to the uploaded id, later ones kept; a content reset keeps them all. */
	@Test
	public void logsDeletedUpToAnId() {
		db.insertLogAnalyticData("", "Help", "", "", "", 0);
		long second = db.insertLogAnalyticData("", "Lamp", "11", "", "", 0);
		db.insertLogAnalyticData("", "Text", "51", "", "", 0);
		// The content wipe leaves all three log rows in place.
		db.deleteAllContent();
		assertEquals(3, count(db.fetchLogAnalyticData()));
		// Deleting up to the second id removes the first two rows, leaving the "Text" row, whose
		// second argument comes back in column 5.
		assertTrue(db.deleteLogAnalytic((int) second));
		assertEquals("Text", first(db.fetchLogAnalyticData(), 5));
		assertEquals(1, count(db.fetchLogAnalyticData()));
	}
}
