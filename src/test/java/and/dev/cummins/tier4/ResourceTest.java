package and.dev.cummins.tier4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import and.dev.cummins.db.CumminsDatabase;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ResourceTest extends AppTest {

	static ResourceCategoryActivity resources() throws Exception {
		downloaded();
		return open(ResourceCategoryActivity.class,
				new Intent().putExtra("headername", "ONLINE RESOURCES").putExtra("parentId", ""));
	}

	static void registerPdfViewer() {
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "org.example.pdfviewer";
		viewer.activityInfo.name = "org.example.pdfviewer.ViewerActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setType("application/pdf"), viewer);
	}

	static Intent viewerStarted(ResourceCategoryActivity resources) throws Exception {
		waitFor(() -> shadowOf(resources).peekNextStartedActivity() != null);
		Intent view = shadowOf(resources).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		return view;
	}

	/** Job 8: a resource without PDFs says so; one with several lists them, and back returns. */
	@Test
	public void resourcesListTheirPdfs() throws Exception {
		ResourceCategoryActivity resources = resources();
		assertEquals(3, resources.list.getAdapter().getCount());
		tap(resources.list, 2);
		assertEquals("No PDF file added yet for this category.", ShadowToast.getTextOfLatestToast());
		tap(resources.list, 0);
		assertEquals(2, resources.list.getAdapter().getCount());
		assertEquals("OPERATOR MANUALS", ((TextView) resources.findViewById(R.id.textViewHeader)).getText().toString());
		assertEquals("Parts Catalog", SubCategoryTest.text(row(resources.list, 1)));
		HomeActivityTest.back(resources);
		assertEquals(3, resources.list.getAdapter().getCount());
		assertEquals("ONLINE RESOURCES", ((TextView) resources.findViewById(R.id.textViewHeader)).getText().toString());
	}

	/**
	 * Job 8: a PDF is downloaded, cached and handed to the viewer; opened again from the cache it is
	 * checked with getFileUpdate, which offers a newer version and then its removal.
	 */
	@Test
	public void pdfIsCachedOpenedAndKeptUpToDate() throws Exception {
		registerPdfViewer();
		ResourceCategoryActivity resources = resources();
		tap(resources.list, 1);
		Uri file = viewerStarted(resources).getData();
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/service_bulletin.pdf").toPath()),
				Files.readAllBytes(new File(file.getPath()).toPath()));

		tap(resources.list, 1);
		assertEquals(file, viewerStarted(resources).getData());
		idle();
		assertNull(question());

		edit("<pdf_modifytime>2024-03-01 10:00:00</pdf_modifytime></pdffile>\n  <pdffile><pdf_id>44</pdf_id>",
				"<pdf_modifytime>2024-06-01 09:00:00</pdf_modifytime></pdffile>\n  <pdffile><pdf_id>44</pdf_id>");
		tap(resources.list, 1);
		viewerStarted(resources);
		questionSaying(resources.getString(R.string.pdf_updated_confirm_message))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		viewerStarted(resources);
		CumminsDatabase db = new CumminsDatabase(resources);
		db.open();
		Cursor pdf = db.fetchPDFSettingInfo(43);
		assertTrue(pdf.moveToFirst());
		assertEquals("2024-06-01 09:00:00", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(pdf.getLong(6)));
		pdf.close();
		db.close();

		remove("<pdf_id>43</pdf_id>");
		tap(resources.list, 1);
		viewerStarted(resources);
		questionSaying(resources.getString(R.string.pdf_deleted_confirm_message))
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(file.getPath()).exists());
		db.open();
		assertEquals(0, count(db.fetchPDFSettingInfo(43)));
		db.close();
	}

	/** Job 8: with no PDF viewer on the device the download ends in the offer to install one. */
	@Test
	public void withoutViewerOffersToInstallOne() throws Exception {
		ResourceCategoryActivity resources = resources();
		tap(resources.list, 1);
		questionSaying("Please install an app to view PDF file.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.adobe.reader", shadowOf(resources).getNextStartedActivity().getDataString());
	}
}
