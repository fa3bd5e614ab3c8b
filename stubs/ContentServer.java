/*
 * Serves HTTP on the loopback address. POST /api/function.php checks an MD5 Cipher header over the
 * salt and the headers or fields that the form's method names, then answers from the XML data
 * file, read again on every call. GET /files/ returns files from the files folder. Per Device
 * header it remembers the records last taken with category or update_info. An update answer lists
 * records inserted, changed by modify time (or by content when the kind has none) or deleted, each
 * with its function child rewritten. Failures come back in the ResponseCode header with HTTP
 * status 200.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's content server, which can't be had here: answers POST
 * /api/function.php the way WebService calls it (form field "method", headers Cipher, Device,
 * Version, platform, pdfid, modifytime; answer header ResponseCode) and serves the images and
 * PDFs that its content links under GET /files/. The content is the XML data file it is started
 * with, read anew on every call, so editing it while the server runs produces an update. "@BASE@"
 * in the file stands for this server's own address.
 *
 * Start: java stubs/ContentServer.java PORT [DATA_FILE]   (default stubs/content.xml; the files
 * are served from the "files" folder beside the data file)
 */
public class ContentServer {

	/** The salt WebService puts in front of every Cipher. */
	static final String SALT = "CIPHER_SALT_PLACEHOLDER";

	/** Each record element with the child that names it, its modify time and its function. */
	static final String[][] TYPES = {
			{ "item", "menuid", null, null },
			{ "category", "id", "modifytime", "function" },
			{ "customer_service", null, "customerModifyTime", null },
			{ "service_info", null, "serviceModifyTime", null },
			{ "inhibitswitch", null, "switchtime", null },
			{ "resource_category", "resource_id", "resource_modifytime", "function_resource" },
			{ "pdffile", "pdf_id", "pdf_modifytime", "function_pdf" },
			{ "Sub_category", "sub_cat_id", "sub_modifytime", "function_sub" },
			{ "text", "text_id", "text_modifytime", "function_text" } };

	private final HttpServer server;
	private final File data;
	private final File files;
	private final String address;
	/** The records each device holds since its last category download or update_info. */
	private final Map<String, Map<String, Element>> devices = new HashMap<String, Map<String, Element>>();
	/** Every usage log posted with log_analytics. */
	public final List<String> analytics = Collections.synchronizedList(new ArrayList<String>());

	private ContentServer(int port, File data, File files) throws IOException {
		this.data = data;
		this.files = files;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		address = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/api/function.php", this::function);
		server.createContext("/files/", this::file);
		server.start();
	}

	public static ContentServer start(int port, File data, File files) throws IOException {
		return new ContentServer(port, data, files);
	}

	public static void main(String[] args) throws IOException {
		File data = new File(args.length > 1 ? args[1] : "stubs/content.xml");
		ContentServer server = start(Integer.parseInt(args[0]), data,
				new File(data.getAbsoluteFile().getParentFile(), "files"));
		System.out.println("Content server stand-in at " + server.baseUrl());
	}

	/** What WebService's base URL is set to. */
	public String baseUrl() {
		return address + "/api/";
	}

	public void stop() {
		server.stop(0);
	}

	private void file(HttpExchange exchange) throws IOException {
		File f = new File(files, new File(exchange.getRequestURI().getPath()).getName());
		if (!f.isFile()) {
			reply(exchange, 404, "404", new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", f.getName().endsWith(".pdf") ? "application/pdf" : "image/png");
		reply(exchange, 200, "200", Files.readAllBytes(f.toPath()));
	}

	private synchronized void function(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String method = "" + form.get("method");
		String device = header(exchange, "Device");
		String version = header(exchange, "Version");
		String platform = header(exchange, "platform");
		String pdfId = header(exchange, "pdfid");
		String modifyTime = header(exchange, "modifytime");
		String signed;
		if (method.equals("category"))
			signed = device + version + platform;
		else if (method.equals("update"))
			signed = device + version;
		else if (method.equals("update_info"))
			signed = device;
		else if (method.equals("getFileUpdate"))
			signed = device + version + pdfId + modifyTime;
		else if (method.equals("log_analytics"))
			signed = device + version + form.get("analytics") + platform;
		else {
			reply(exchange, 200, "400", new byte[0]);
			return;
		}
		if (!md5(SALT + signed).equals(header(exchange, "Cipher"))) {
			reply(exchange, 200, "401", new byte[0]);
			return;
		}
		byte[] reply;
		try {
			String content = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("@BASE@", address);
			Map<String, Element> current = records(content);
			Map<String, Element> held = devices.containsKey(device) ? devices.get(device) : new HashMap<String, Element>();
			Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			answer.appendChild(answer.createElement("root"));
			if (method.equals("category") || method.equals("update_info")) {
				// The device now holds everything there is.
				devices.put(device, current);
			} else if (method.equals("update")) {
				for (Map.Entry<String, Element> record : current.entrySet()) {
					Element old = held.get(record.getKey());
					if (old == null)
						add(answer, record.getValue(), "insert");
					else if (!Objects.equals(modifyTime(old), modifyTime(record.getValue()))
							// A kind without a modify time (the menu item) changes with its content.
							|| type(old)[2] == null && !old.isEqualNode(record.getValue()))
						add(answer, record.getValue(), "update");
				}
				for (Map.Entry<String, Element> record : held.entrySet()) {
					if (!current.containsKey(record.getKey()) && type(record.getValue())[3] != null)
						add(answer, record.getValue(), "delete");
				}
			} else if (method.equals("getFileUpdate")) {
				Element pdf = current.get("pdffile:" + pdfId);
				if (pdf != null && modifyTime(pdf).compareTo(modifyTime) > 0)
					add(answer, pdf, "update");
				else if (pdf == null && held.containsKey("pdffile:" + pdfId))
					add(answer, held.get("pdffile:" + pdfId), "delete");
			} else {
				analytics.add(form.get("analytics"));
			}
			StringWriter xml = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(xml));
			reply = (method.equals("category") ? content : xml.toString()).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 200, "500", new byte[0]);
			return;
		}
		reply(exchange, 200, "200", reply);
	}

	/** The data file's records, keyed by element name and id, in file order. */
	private static Map<String, Element> records(String content) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
		Map<String, Element> records = new LinkedHashMap<String, Element>();
		NodeList children = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				Element record = (Element) children.item(i);
				String[] type = type(record);
				records.put(record.getTagName() + ":" + (type[1] == null ? "" : child(record, type[1])), record);
			}
		}
		return records;
	}

	private static String[] type(Element record) {
		for (String[] type : TYPES) {
			if (type[0].equals(record.getTagName()))
				return type;
		}
		return new String[4];
	}

	private static String modifyTime(Element record) {
		String name = type(record)[2];
		return name == null ? "" : child(record, name);
	}

	private static String child(Element record, String name) {
		NodeList list = record.getElementsByTagName(name);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	/** Copies a record into the answer, its function child set to what happened to it. */
	private static void add(Document answer, Element record, String function) {
		Element copy = (Element) answer.importNode(record, true);
		String name = type(record)[3];
		if (name != null) {
			NodeList old = copy.getElementsByTagName(name);
			for (int i = old.getLength() - 1; i >= 0; i--)
				copy.removeChild(old.item(i));
			Node child = copy.appendChild(answer.createElement(name));
			child.setTextContent(function);
		}
		answer.getDocumentElement().appendChild(copy);
	}

	private static String header(HttpExchange exchange, String name) {
		String value = exchange.getRequestHeaders().getFirst(name);
		return value == null ? "" : value;
	}

	private static String md5(String text) throws IOException {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void reply(HttpExchange exchange, int status, String responseCode, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("ResponseCode", responseCode);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
