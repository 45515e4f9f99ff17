/*
 * Each request goes through handle in a fixed order. A path with a dropPath prefix is closed
 * unanswered, and a path with a failPath prefix gets a 500. Under /img/ a generated PNG is sent,
 * and the latest version's APK path gets a generated zip. Every other path goes through envelope
 * and answer. answer switches on the path, reads the catalogue that start loaded, and throws Bad
 * for a missing or out-of-range argument or an unknown id; envelope turns that into a non-zero
 * status code. A null answer becomes a 404, and any other exception a 500 with its text. The
 * feedback, startup and playdata paths accept only POST and append the parsed form to the shared
 * map that posted reads.
 */
package contentserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the content server that CBoxSetting.SERVER names: an HTTP server on 127.0.0.1 that
 * computes every answer (paths and shapes as in CBoxSetting) from catalogue.json beside this file,
 * and serves the bytes behind the URLs it hands out (/img/ PNGs, /files/ the APK).
 * Each Robolectric sandbox loads this class anew, so the running server and the test hooks
 * (failPath, dropPath, reset, posted) live in the system properties, which all sandboxes share.
 */
public class ContentServer {
	private static final String KEY = "contentserver.";
	private static JSONObject cat;

	/** Starts the server on the port unless it runs already; every call clears the test hooks. */
	public static void start(int port) {
		Properties p = System.getProperties();
		synchronized (p) {
			reset();
			if (p.get(KEY + port) != null) {
				return;
			}
			try {
				cat = new JSONObject(new String(ContentServer.class.getResourceAsStream("/catalogue.json").readAllBytes(), UTF_8));
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				s.createContext("/", ContentServer::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "content-server");
					t.setDaemon(true);
					return t;
				}));
				s.start();
				p.put(KEY + port, s);
			} catch (BindException e) {
				// another process serves this port
			} catch (IOException | JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Clears failPath, dropPath and the recorded posts. */
	public static void reset() {
		fails().clear();
		drops().clear();
		posts().clear();
	}

	/** Paths starting with prefix answer HTTP 500 until reset() or the next start(). */
	public static void failPath(String prefix) {
		fails().add(prefix);
	}

	/** Paths starting with prefix close the connection unanswered (a failed read) until reset(). */
	public static void dropPath(String prefix) {
		drops().add(prefix);
	}

	/** The forms accepted on a POST path (e.g. "/api/feedback") since the last start(), oldest first. */
	public static List<Map<String, String>> posted(String path) {
		return posts().getOrDefault(path, Collections.emptyList());
	}

	@SuppressWarnings("unchecked")
	private static <T> T shared(String name, T init) {
		Object old = System.getProperties().putIfAbsent(KEY + name, init);
		return old == null ? init : (T) old;
	}

	private static Set<String> fails() {
		return shared("fail", ConcurrentHashMap.<String>newKeySet());
	}

	private static Set<String> drops() {
		return shared("drop", ConcurrentHashMap.<String>newKeySet());
	}

	private static Map<String, List<Map<String, String>>> posts() {
		return shared("posts", new ConcurrentHashMap<String, List<Map<String, String>>>());
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json; charset=UTF-8";
		int status = 200;
		byte[] body;
		if (drops().stream().anyMatch(path::startsWith)) {
			ex.close();
			return;
		}
		try {
			if (fails().stream().anyMatch(path::startsWith)) {
				status = 500;
				body = "failing on purpose".getBytes(UTF_8);
			} else if (path.startsWith("/img/")) {
				type = "image/png";
				body = png(64, 48, path.hashCode() | 0x404040);
			} else if (path.equals("/files/cphone-" + cat.getJSONObject("version").getString("latest") + ".apk")) {
				type = "application/vnd.android.package-archive";
				body = apk(path);
			} else {
				body = envelope(path, params(ex), "http://" + ex.getRequestHeaders().getFirst("Host"), "POST".equals(ex.getRequestMethod()));
			}
			if (body == null) {
				status = 404;
				body = "no such path".getBytes(UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String s = ex.getRequestURI().getRawQuery();
		if ("POST".equals(ex.getRequestMethod())) {
			s = (s == null ? "" : s + "&") + new String(ex.getRequestBody().readAllBytes(), UTF_8);
		}
		Map<String, String> q = new LinkedHashMap<String, String>();
		for (String kv : s == null ? new String[0] : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
		}
		return q;
	}

	/** {"status":{"code":0,"now":...},"result":{...}}; a bad request gets a non-zero code; null for an unknown path. */
	private static byte[] envelope(String path, Map<String, String> q, String base, boolean post) throws JSONException {
		JSONObject status = new JSONObject().put("now", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JSONObject env = new JSONObject().put("status", status);
		try {
			JSONObject result = answer(path, q, base, post);
			if (result == null) {
				return null;
			}
			env.put("result", result);
			status.put("code", 0);
		} catch (Bad e) {
			status.put("code", e.code).put("msg", e.getMessage());
		}
		return env.toString().getBytes(UTF_8);
	}

	private static JSONObject answer(String path, Map<String, String> q, String base, boolean post) throws JSONException {
		JSONObject r = new JSONObject();
		JSONArray a = new JSONArray();
		switch (path) {
		case "/api/channels":
			for (JSONObject c : all("channels")) {
				JSONArray classes = new JSONArray();
				for (JSONObject f : each(c.getJSONArray("filters"))) {
					JSONArray items = new JSONArray(), fi = f.getJSONArray("items");
					for (int i = 0; i < fi.length(); i++) {
						items.put(new JSONObject().put("name", fi.getJSONArray(i).get(0)).put("secondclass", fi.getJSONArray(i).get(1)));
					}
					classes.put(new JSONObject().put("argument_name", f.get("arg")).put("title", f.get("title"))
							.put("mediatype", f.optString("mediatype")).put("items", items));
				}
				a.put(new JSONObject().put("channelid", c.get("id")).put("channelname", c.get("name")).put("secondclasses", classes));
			}
			return r.put("channels", a);
		case "/api/channel/videos": {
			String ch = need(q, "channelid");
			find("channels", ch);
			long size = num(q, "pagesize", 1, 1000), from = (num(q, "page", 1, Integer.MAX_VALUE) - 1) * size;
			boolean columns = "-1".equals(ch);
			List<JSONObject> hits = new ArrayList<JSONObject>();
			for (JSONObject v : all(columns ? "columns" : "videosets")) {
				if ((columns || ch.equals(v.getString("ch"))) && matches(v, q)) {
					hits.add(v);
				}
			}
			for (long i = from; i < Math.min(hits.size(), from + size); i++) {
				JSONObject v = hits.get((int) i);
				a.put(columns ? column(v, base) : videoset(v, base, "videoset"));
			}
			return r.put("videos", a);
		}
		case "/api/videoset":
			return r.put("videoset", videoset(find("videosets", need(q, "id")), base, "videoset"));
		case "/api/column": {
			JSONObject c = find("columns", need(q, "id"));
			String y = q.getOrDefault("year", "");
			y = y.isEmpty() ? years(c).get(0) : y;
			for (int k = 1; k <= c.getJSONObject("years").optInt(y); k++) {
				a.put(new JSONObject().put("videosetid", c.getString("id") + "-" + y + "-" + k).put("videosetname", episode(c, y, k)));
			}
			if (a.length() == 0) {
				throw new Bad(2, "no year " + y);
			}
			return r.put("column", column(c, base).put("videosets", a));
		}
		case "/api/search": {
			String k = need(q, "keyword").toLowerCase();
			for (JSONObject v : all("videosets")) {
				if (v.getString("name").toLowerCase().contains(k)) {
					a.put(videoset(v, base, "videoset"));
				}
			}
			for (JSONObject c : all("columns")) {
				if (c.getString("name").toLowerCase().contains(k)) {
					a.put(new JSONObject().put("videosetid", c.get("id")).put("videosetname", c.get("name"))
							.put("videosetlogo", logo(base, c)).put("videosetbrief", c.get("brief")).put("classcode", "栏目"));
				}
			}
			return r.put("videos", a);
		}
		case "/api/tv/mediatypes":
			return r.put("mediatypes", cat.getJSONArray("mediatypes"));
		case "/api/tv/channels": {
			String t = need(q, "mediatype");
			for (JSONObject c : all("tv")) {
				if (t.equals(c.getString("type"))) {
					a.put(tv(c, base).put("channellogo", logo(base, c)).put("program_name", onNow(c)));
				}
			}
			return r.put("channels", a);
		}
		case "/api/tv/channel":
			return r.put("channel", tv(find("tv", need(q, "id")), base));
		case "/api/tv/programs": {
			// the day's slots, with the last one of the day before and the first one of the day after
			JSONObject c = find("tv", need(q, "channelid"));
			long day = date(q, "day", "yyyy-MM-dd").getTime(), slot = c.getInt("slot") * 60000L;
			for (int k = -1; k <= 1440 / c.getInt("slot"); k++) {
				long start = day + k * slot;
				JSONObject p = new JSONObject().put("title", show(c, k)).put("showtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)));
				if (start + slot <= System.currentTimeMillis()) {
					p.put("playback", base + "/api/tv/playback?channelid=" + c.getString("id") + "&time=" + new SimpleDateFormat("yyyyMMddHHmm").format(new Date(start)));
				}
				a.put(p);
			}
			return r.put("programs", a);
		}
		case "/api/tv/live": {
			JSONObject c = find("tv", need(q, "channelid"));
			for (String rate : new String[] {"850", "450"}) {
				a.put(new JSONObject().put("bitRate", rate).put("streamName", base + "/media/live_" + c.getString("id") + "_" + rate + ".mp4"));
			}
			return r.put("title", c.get("name")).put("video", new JSONObject().put("streams", a));
		}
		case "/api/tv/playback": {
			JSONObject c = find("tv", need(q, "channelid"));
			long len = c.getInt("slot") * 60L;
			if (date(q, "time", "yyyyMMddHHmm").getTime() + len * 1000 > System.currentTimeMillis()) {
				throw new Bad(1, "programme not over yet");
			}
			return r.put("url", base + "/media/pb_" + c.getString("id") + "_" + q.get("time") + ".mp4").put("duration", String.valueOf(len));
		}
		case "/api/play": {
			String id = need(q, "id"), type = need(q, "type");
			int order = num(q, "order", 1, Integer.MAX_VALUE), count;
			JSONObject v;
			String title;
			if ("3".equals(type)) {
				v = find("videosets", id);
				count = v.getInt("parts");
				title = v.getString("name") + (v.getInt("total") > 1 ? " 第" + order + "集" : "");
			} else if ("2".equals(type)) {
				v = find("columns", id);
				String y = years(v).get(0);
				count = v.getJSONObject("years").getInt(y);
				title = episode(v, y, order);
			} else {
				throw new Bad(1, "type " + type);
			}
			if (order > count) {
				throw new Bad(2, "no part " + order);
			}
			int secs = v.getInt("len") * 60, n = (secs + 1199) / 1200;
			for (int i = 1; i <= n; i++) {
				String seg = id + "_" + order + "_" + i;
				a.put(new JSONObject().put("url", base + "/media/" + seg + ".mp4").put("image", base + "/img/" + seg + ".png")
						.put("duration", String.valueOf(i < n ? 1200 : secs - 1200 * (n - 1))));
			}
			return r.put("title", title).put("video", new JSONObject().put("totalLength", String.valueOf(secs)).put("chapters", a));
		}
		case "/api/home/subjects":
			for (JSONObject s : all("subjects")) {
				String t = s.getString("type");
				JSONArray items = new JSONArray(), ids = s.getJSONArray("ids");
				for (int i = 0; i < ids.length(); i++) {
					JSONObject o = find(kind(t), ids.getString(i));
					if ("3".equals(t)) {
						items.put(videoset(o, base, ""));
					} else {
						JSONObject item = new JSONObject().put("id", o.get("id")).put("name", o.get("name")).put("logo", logo(base, o));
						items.put("1".equals(t) ? item.put("liveurl", live(base, o)).put("program_name", onNow(o)) : item.put("brief", o.get("brief")));
					}
				}
				a.put(new JSONObject().put("name", s.get("name")).put("content_type_id", t).put("items", items));
			}
			return r.put("recommend_subjects", a);
		case "/api/home/focus":
			for (JSONObject f : all("focus")) {
				String t = f.getString("type"), id = f.getString("id");
				JSONObject o = find(kind(t), id);
				a.put(new JSONObject().put("content_type_id", t).put("content_id", id).put("title", o.get("name"))
						.put("desc", "1".equals(t) ? onNow(o) : o.get("brief")).put("img", base + "/img/focus_" + id + ".png"));
			}
			return r.put("focus", a);
		case "/api/version": {
			String v = need(q, "version");
			JSONObject ver = cat.getJSONObject("version");
			String latest = ver.getString("latest");
			if (compare(v, latest) >= 0) {
				return r;
			}
			return r.put("type", compare(v, ver.getString("minimum")) < 0 ? 2 : 1).put("version", latest)
					.put("url", base + "/files/cphone-" + latest + ".apk").put("features", ver.get("features"));
		}
		case "/api/subscibe": {
			String[] ids = need(q, "videosetids").split(","), parts = need(q, "partnumbers").split(",");
			if (ids.length != parts.length) {
				throw new Bad(1, "videosetids and partnumbers differ in length");
			}
			for (int i = 0; i < ids.length; i++) {
				JSONObject v = lookup("videosets", ids[i]);
				int have = number(parts[i], "partnumbers", 0, Integer.MAX_VALUE);
				if (v != null && v.getInt("parts") > have) {
					a.put(new JSONObject().put("videosetid", ids[i]).put("partnumber", String.valueOf(v.getInt("parts"))));
				}
			}
			return r.put("videosets", a);
		}
		case "/api/feedback":
			num(q, "type", 1, 4);
			need(q, "content");
			if (!q.getOrDefault("mobile", "").matches("\\d{0,20}")) {
				throw new Bad(1, "mobile");
			}
			return record(path, q, post, r);
		case "/api/startup":
			need(q, "version");
			need(q, "device");
			return record(path, q, post, r);
		case "/api/playdata":
			need(q, "id");
			num(q, "type", 1, 4);
			num(q, "order", 0, Integer.MAX_VALUE);
			num(q, "position", 0, Integer.MAX_VALUE);
			return record(path, q, post, r);
		default:
			return null;
		}
	}

	private static JSONObject record(String path, Map<String, String> q, boolean post, JSONObject r) {
		if (!post) {
			throw new Bad(1, "POST only");
		}
		posts().computeIfAbsent(path, k -> new CopyOnWriteArrayList<Map<String, String>>()).add(q);
		return r;
	}

	/** A videoset in the keys of the list (prefix "videoset") or of a home programme (no prefix). */
	private static JSONObject videoset(JSONObject v, String base, String p) throws JSONException {
		JSONObject o = new JSONObject().put(p + "id", v.get("id")).put(p + "name", v.get("name")).put(p + "logo", logo(base, v))
				.put(p + "brief", v.get("brief")).put("partnumber", String.valueOf(v.getInt("parts")))
				.put("totaldiversity", String.valueOf(v.getInt("total")));
		for (String k : new String[] {"classcode", "director", "starring", "year", "tags"}) {
			o.put(k, v.get(k));
		}
		return o;
	}

	private static JSONObject column(JSONObject c, String base) throws JSONException {
		return new JSONObject().put("columnid", c.get("id")).put("columnname", c.get("name")).put("columnlogo", logo(base, c))
				.put("columnbrief", c.get("brief")).put("years", String.join(",", years(c)));
	}

	private static JSONObject tv(JSONObject c, String base) throws JSONException {
		return new JSONObject().put("channelid", c.get("id")).put("channelname", c.get("name")).put("channelurl", live(base, c));
	}

	private static String live(String base, JSONObject c) throws JSONException {
		return base + "/api/tv/live?channelid=" + c.getString("id");
	}

	private static String logo(String base, JSONObject o) throws JSONException {
		return base + "/img/" + o.getString("id") + ".png";
	}

	private static String kind(String contentType) {
		return "1".equals(contentType) ? "tv" : "2".equals(contentType) ? "columns" : "videosets";
	}

	private static String episode(JSONObject c, String year, int k) throws JSONException {
		return c.getString("name") + " " + year + "年第" + k + "期";
	}

	/** Years of a column, latest first. */
	private static List<String> years(JSONObject c) throws JSONException {
		List<String> y = new ArrayList<String>();
		c.getJSONObject("years").keys().forEachRemaining(y::add);
		y.sort(Collections.reverseOrder());
		return y;
	}

	/** Slot k of a channel's day (k may run one slot into the day before or after). */
	private static String show(JSONObject c, int k) throws JSONException {
		JSONArray shows = c.getJSONArray("shows");
		return shows.getString(Math.floorMod(k, 1440 / c.getInt("slot")) % shows.length());
	}

	private static String onNow(JSONObject c) throws JSONException {
		Calendar now = Calendar.getInstance();
		return show(c, (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)) / c.getInt("slot"));
	}

	/** Category args other than the paging ones must equal the item's field; an empty value means all. */
	private static boolean matches(JSONObject v, Map<String, String> q) {
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (!List.of("channelid", "pagesize", "page").contains(e.getKey()) && !e.getValue().isEmpty()
					&& !e.getValue().equals(v.optString(e.getKey()))) {
				return false;
			}
		}
		return true;
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", "version", 0, Integer.MAX_VALUE) - number(i < y.length ? y[i] : "0", "version", 0, Integer.MAX_VALUE);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static List<JSONObject> all(String list) throws JSONException {
		return each(cat.getJSONArray(list));
	}

	private static List<JSONObject> each(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static JSONObject lookup(String list, String id) throws JSONException {
		for (JSONObject o : all(list)) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject find(String list, String id) throws JSONException {
		JSONObject o = lookup(list, id);
		if (o == null) {
			throw new Bad(2, "unknown id " + id);
		}
		return o;
	}

	private static String need(Map<String, String> q, String key) {
		String v = q.get(key);
		if (v == null || v.trim().isEmpty()) {
			throw new Bad(1, "missing " + key);
		}
		return v;
	}

	private static int num(Map<String, String> q, String key, int min, int max) {
		return number(need(q, key), key, min, max);
	}

	private static int number(String s, String key, int min, int max) {
		try {
			int n = Integer.parseInt(s.trim());
			if (n >= min && n <= max) {
				return n;
			}
		} catch (NumberFormatException e) {
		}
		throw new Bad(1, "bad " + key);
	}

	private static Date date(Map<String, String> q, String key, String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		try {
			return f.parse(need(q, key));
		} catch (ParseException e) {
			throw new Bad(1, "bad " + key);
		}
	}

	/** A w x h PNG of one colour. */
	private static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int i = 0; i < raw.length; i++) {
			int x = i % (1 + 3 * w);
			raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		out.write(new byte[] {(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(UTF_8));
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(type.getBytes(UTF_8));
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	private static byte[] apk(String path) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			// The file served here is a zip whose only entry, AndroidManifest.xml, holds the
			// request path as plain text. A real APK carries a compiled binary manifest, dex code
			// and a signature, so this file cannot be parsed or installed as a package.
			z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			z.write(path.getBytes(UTF_8));
		}
		return b.toByteArray();
	}

	/** A bad request: 1 = a missing or wrong argument, 2 = an unknown id. */
	private static class Bad extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Bad(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}
}
