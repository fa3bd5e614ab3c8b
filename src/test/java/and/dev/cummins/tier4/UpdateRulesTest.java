/*
 * Checks how applying a parsed update treats each record by its function child. The test puts two
 * cached PDFs in the sub-category screen's PDF cache and hands the screen a handler parsed from an
 * update. That update holds a PDF update, a PDF delete, a PDF insert and a resource update. The
 * test then runs updateData and reads the database.
 */
package and.dev.cummins.tier4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.web.CategoriesParseHandlerTest;

import android.content.Intent;

import org.junit.Test;

import java.io.File;

public class UpdateRulesTest extends AppTest {

	/** update replaces a row and drops its cached file, delete drops both, anything else inserts. */
	@Test
	public void updateDeleteAndInsertPerRecord() throws Exception {
		downloaded();
		SubCategoryActivity sub = open(SubCategoryActivity.class, new Intent().putExtra("title", "Final").putExtra("parentID", "1"));
		// Links in the update point under /files/ beside the API base, so the update's link and
		// the cache names below share that prefix.
		String files = server.baseUrl().replace("/api/", "/files/");
		File pdfs = pdfCache(sub);
		// Cached PDFs are named by the Java hashCode of their full link plus .pdf, so these two
		// files are cached copies of the two links.
		File manual = new File(pdfs, (files + "operator_manual.pdf").hashCode() + ".pdf");
		File catalog = new File(pdfs, (files + "parts_catalog.pdf").hashCode() + ".pdf");
		// Both files must be created fresh here, or the later exists checks would prove nothing.
		assertTrue(manual.createNewFile() && catalog.createNewFile());

		// The delete record carries only pdf_id and function_pdf, while the insert's link is
		// relative.
		sub.webService.categoriesParseHandler = CategoriesParseHandlerTest.parse("<root>"
				+ "<pdffile><pdf_id>41</pdf_id><pdf_resourceid>21</pdf_resourceid><pdf_name>Manual 2</pdf_name>"
				+ "<pdf_originalname>m.pdf</pdf_originalname><pdf_link>" + files + "manual2.pdf</pdf_link>"
				+ "<pdf_modifytime>2024-06-01 09:00:00</pdf_modifytime><function_pdf>update</function_pdf></pdffile>"
				+ "<pdffile><pdf_id>42</pdf_id><function_pdf>delete</function_pdf></pdffile>"
				+ "<pdffile><pdf_id>45</pdf_id><pdf_resourceid>23</pdf_resourceid><pdf_name>Warranty</pdf_name>"
				+ "<pdf_originalname>w.pdf</pdf_originalname><pdf_link>w.pdf</pdf_link>"
				+ "<pdf_modifytime>2024-06-01 09:00:00</pdf_modifytime><function_pdf>insert</function_pdf></pdffile>"
				+ "<resource_category><resource_id>22</resource_id><resource_name>Bulletins</resource_name>"
				+ "<resource_modifytime>2024-06-01 09:00:00</resource_modifytime><resource_sequence_no>2</resource_sequence_no>"
				+ "<function_resource>update</function_resource></resource_category>"
				+ "</root>");
		sub.updateData();

		// Both cached copies must be gone after the update and delete records are applied.
		assertFalse(manual.exists());
		assertFalse(catalog.exists());
		CumminsDatabase db = new CumminsDatabase(sub);
		db.open();
		// Resource 21 ends with one PDF, and the inserted 45 is resource 23's only PDF. Updating
		// resource 22 leaves three resources in all.
		assertEquals(1, count(db.fetchAllPdfDataForResourceId(21)));
		assertEquals(1, count(db.fetchAllPdfDataForResourceId(23)));
		assertEquals(3, count(db.fetchAllOnlineResources("")));
		db.close();
	}
}
