/*
 * A stand-in for the hadith portal's web server (hosts www.hadithportal.example,
 * tafseer.example and www.hadith-library.example), for running and testing the
 * app here. It is NOT the real server: it holds a few made-up sample texts and
 * answers the six requests the app makes, in the XML shapes the app parses.
 * Keys it does not hold get 404 with an empty body.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class PortalServer {

	/** Narrators by id: {Name, Details}. */
	private static final Map<String, String[]> ALAM = Map.of(
			"101", new String[] {"أبو المثال الأول",
					"الراوي 101: أبو المثال الأول، راوٍ تجريبي من أهل القرية، عُرف بحسن الحفظ وكثرة السؤال."},
			"102", new String[] {"عبد الله بن النموذج",
					"الراوي 102: عبد الله بن النموذج، راوٍ تجريبي سكن المدينة وكان يكتب كل ما يسمع."});

	/** Tafseer book names; index 0 is book 1, index 1 is book 2. */
	private static final String[] TAFSEER_BOOKS = {"تفسير الأمثلة الميسر", "تفسير النماذج المختصر"};

	/** Tafseer texts by "bookid:sura:aya". */
	private static final Map<String, String> TAFSEER = Map.of(
			"1:2:255", "تفسير الكتاب 1 للآية 2:255: نص تجريبي يذكّر القارئ بسعة العلم ودوام الرعاية.",
			"2:2:255", "تفسير الكتاب 2 للآية 2:255: شرح تجريبي قصير يجمع معاني الحفظ والعناية.",
			"1:112:1", "تفسير الكتاب 1 للآية 112:1: نص تجريبي يصف الآية بأنها موجزة اللفظ واضحة المعنى.",
			"2:112:1", "تفسير الكتاب 2 للآية 112:1: شرح تجريبي يقول إن قليل الكلام قد يحمل كثير المعنى.");

	/** Takhreej book names by bookid, as the app names them. */
	private static final Map<String, String> BOOK_NAMES = Map.of(
			"1", "صحيح الأمثلة", "2", "سنن النماذج", "3", "مسند التجارب");

	/** Takhreej sources by linkid: rows of {bookid, bookhad, BabName, Abbrev}. */
	private static final Map<String, String[][]> TAKHREEJ = Map.of(
			"501", new String[][] {{"1", "7", "باب الصدق في القول", "صأ"},
								   {"2", "3", "باب حسن الجوار", "سن"}},
			"502", new String[][] {{"3", "4", "باب طلب العلم", "مت"}});

	/** Takhreej texts by "bookid:bookhad". */
	private static final Map<String, String> TAKHREEJ_TEXT = Map.of(
			"1:7", "تخريج تجريبي من صحيح الأمثلة، الحديث 7: نص مثالي يحث على الصدق في القول والعمل.",
			"2:3", "تخريج تجريبي من سنن النماذج، الحديث 3: نص مثالي يوصي بالإحسان إلى الجار.",
			"3:4", "تخريج تجريبي من مسند التجارب، الحديث 4: نص مثالي يرغّب في طلب العلم والسعي إليه.");

	/** Sharh texts by "bookid:id". */
	private static final Map<String, String> SHARH = Map.of(
			"1:11", "الشرح 11: هذا شرح تجريبي يبين أن الكلمة الطيبة تفتح القلوب.",
			"1:12", "الشرح 12: هذا شرح تجريبي يبين أن الرفق يزين الأمور كلها.",
			"2:21", "الشرح 21: هذا شرح تجريبي يبين أن المداومة على القليل خير من الانقطاع.");

	private PortalServer() {
	}

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/mainpage/", PortalServer::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Portal stand-in listening on http://127.0.0.1:80/mainpage/");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String page = path.substring("/mainpage/".length());
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String body = "GET".equals(exchange.getRequestMethod()) ? answer(page, query) : null;
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body)
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}
		exchange.close();
	}

	/** Builds the XML answer for a page and its query keys, or null when not held. */
	private static String answer(String page, Map<String, String> q) {
		switch (page) {
			case "iapp_alam.php": {
				String[] alam = ALAM.get(q.get("ids"));
				return alam == null ? null
						: "<Alam>" + el("Name", alam[0]) + el("Details", alam[1]) + "</Alam>";
			}
			case "iapp_tafseer.php": {
				String sura = q.get("surano");
				String aya = q.get("ayano");
				if (!TAFSEER.containsKey("1:" + sura + ":" + aya)) {
					return null;
				}
				StringBuilder xml = new StringBuilder("<Tafseers>");
				for (int book = 1; book <= TAFSEER_BOOKS.length; book++) {
					String link = "http://www.hadith-library.example/mainpage/iapp_details.php?bookid="
							+ book + "&sura=" + sura + "&aya=" + aya;
					xml.append("<Tafseer>").append(el("Name", TAFSEER_BOOKS[book - 1]))
							.append(el("Link", link)).append("</Tafseer>");
				}
				return xml.append("</Tafseers>").toString();
			}
			case "iapp_details.php": {
				String book = q.get("bookid");
				if (q.containsKey("bookhad")) {
					String text = TAKHREEJ_TEXT.get(book + ":" + q.get("bookhad"));
					return text == null ? null : "<Book>" + el("Details", text) + "</Book>";
				}
				String text = TAFSEER.get(book + ":" + q.get("surano") + ":" + q.get("ayano"));
				return text == null ? null : "<Book>"
						+ el("BookName", TAFSEER_BOOKS[Integer.parseInt(book) - 1])
						+ el("Details", text) + "</Book>";
			}
			case "iapp_takhreej.php": {
				String[][] sources = TAKHREEJ.get(q.get("linkid"));
				if (sources == null) {
					return null;
				}
				StringBuilder xml = new StringBuilder("<Books>");
				for (String[] s : sources) {
					xml.append("<Book>").append(el("Name", BOOK_NAMES.get(s[0])))
							.append(el("BabName", s[2])).append(el("Abbrev", s[3]))
							.append(el("BabLink", "iapp_details.php?bookid=" + s[0] + "&bookhad=" + s[1]))
							.append("</Book>");
				}
				return xml.append("</Books>").toString();
			}
			case "iapp_sharh.php": {
				String text = SHARH.get(q.get("bookid") + ":" + q.get("id"));
				return text == null ? null : "<Book>" + el("Details", text) + "</Book>";
			}
			default:
				return null;
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			String[] kv = pair.split("=", 2);
			String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
			query.putIfAbsent(key, value);
		}
		return query;
	}

	private static String el(String tag, String value) {
		return "<" + tag + ">" + escape(value) + "</" + tag + ">";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
