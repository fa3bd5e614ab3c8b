/*
 * Checks how CategoriesParseHandler pads records. Each record element fills every column of its
 * kind that it lacks with a default, so the handler's parallel vectors stay aligned by record.
 * parse builds a handler from an XML string for this test and others.
 */
package and.dev.cummins.web;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class CategoriesParseHandlerTest {

	/**
	 * Runs the string through a JDK SAX parser with the handler as its content handler and returns
	 * the filled handler once parsing ends; malformed XML throws.
	 */
	public static CategoriesParseHandler parse(String xml) throws Exception {
		CategoriesParseHandler handler = new CategoriesParseHandler();
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		// Namespace processing on means SAX reports each element's local name.
		reader.setFeature("http://xml.org/sax/features/namespaces", true);
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
		return handler;
	}

	/** Each record pads the columns it lacks, so row i of every column is the same record. */
	@Test
	public void missingChildrenArePadded() throws Exception {
		// The second and third categories lack most children, so their rows show defaults. The
		// single item, resource, PDF and customer record each give one-element columns.
		CategoriesParseHandler h = parse("<root>"
				+ "<category><id>11</id><name>A</name><image_1>a.png</image_1><animation_1>glow</animation_1>"
				+ "<extra_image>image1</extra_image><parent_id>31</parent_id><function>update</function></category>"
				+ "<category><display>1</display></category>"
				+ "<category><id>13</id><extra_image>image2</extra_image></category>"
				+ "<item><menuid>1</menuid><menuname>Final</menuname></item>"
				+ "<resource_category><resource_id>21</resource_id></resource_category>"
				+ "<pdffile><pdf_id>41</pdf_id><pdf_link>a.pdf</pdf_link></pdffile>"
				+ "<customer_service><customer_value>v</customer_value></customer_service>"
				+ "</root>");
		assertEquals(Arrays.asList("11", "0", "13"), h._idVector);
		assertEquals(Arrays.asList("A", " ", " "), h._nameVector);
		assertEquals(Arrays.asList("a.png", "no", "no"), h._imagePathVector);
		assertEquals(Arrays.asList("glow", "no", "no"), h._animationVector);
		// Defaults differ by column: 0 for ids, parents and functions, a space for names, no for
		// images and animations, and an empty string for the extra image.
		assertEquals(Arrays.asList("image1", "", "image2"), h._extraImageVector);
		assertEquals(Arrays.asList("31", "0", "0"), h._parentIdVector);
		assertEquals(Arrays.asList("update", "0", "0"), h._functionVector);
		assertEquals(Arrays.asList(" "), h._menuTypeVector);
		assertEquals(Arrays.asList(" "), h._resourceNameVector);
		assertEquals(Arrays.asList(" "), h._pdfResourceIdVector);
		assertEquals(Arrays.asList("a.pdf"), h._pdf_linkVector);
		assertEquals(Arrays.asList(" "), h._customerTitleVector);
	}
}
