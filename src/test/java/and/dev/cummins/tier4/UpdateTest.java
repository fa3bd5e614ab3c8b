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
		File oldImage = new File(home.getCacheDir(), "lampImages/" + server.baseUrl().replace("/api/", "/files/lamp_amber.png").hashCode());
		assertTrue(oldImage.createNewFile());
		edit("<id>11</id><name>Check Engine</name>", "<id>11</id><name>Check Engine Soon</name>");
		edit("<modifytime>2024-03-01 10:00:00</modifytime><sequence_no>1</sequence_no>\n    <animation_1>glow",
				"<modifytime>2024-05-01 10:00:00</modifytime><sequence_no>1</sequence_no>\n    <animation_1>glow");
		edit("</root>", "<category><id>14</id><name>Water in Fuel</name><display>1</display>"
				+ "<modifytime>2024-05-01 10:00:00</modifytime><sequence_no>3</sequence_no><parent_id></parent_id></category></root>");
		remove("<resource_id>23</resource_id>");

		home.getUpdate();
		finish(home.t);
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
		assertEquals(2, count(db.fetchAllOnlineResources("")));
		db.close();

		// The server now knows this device is up to date.
		home.getUpdate();
		finish(home.t);
		assertNull(question());
	}
}
