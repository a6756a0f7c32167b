// Stand-in for the app's server, which can't be had: it answers the app's form POSTs under /food/ and the image
// upload SOAP service at /soap/upload, and serves the images and article pages its data names. It answers from
// food-data.json (on the class path) and from what clients have sent.
package com.raldeto.foodserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FoodServer {
	private final int newestVersion;
	private final int oldestVersion;
	/** What clients have sent: feedback (mobilephone, email, content) and image uploads (barcode, uniqueId, urls). */
	public final List<JSONObject> feedbacks = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final List<JSONObject> imageUploads = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final Map<String, Map<String, String>> votes = new HashMap<String, Map<String, String>>();
	private String raw;
	private JSONObject data;
	private List<JSONObject> comments;
	private HttpServer server;
	private String base;
	private Path uploadDir;
	private int uploadCount;

	/** Versions from the system properties foodserver.newestVersion and foodserver.oldestVersion (default 1). */
	public FoodServer() {
		this(Integer.getInteger("foodserver.newestVersion", 1), Integer.getInteger("foodserver.oldestVersion", 1));
	}

	/** newestVersion: the latest app version; oldestVersion: the oldest one still supported. */
	public FoodServer(int newestVersion, int oldestVersion) {
		this.newestVersion = newestVersion;
		this.oldestVersion = oldestVersion;
	}

	public static void main(String[] args) throws IOException {
		new FoodServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}

	public void start(int port) throws IOException {
		try (InputStream in = FoodServer.class.getResourceAsStream("/food-data.json")) {
			raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			data = new JSONObject(raw);
			comments = list(data.getJSONArray("comments"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		base = "http://127.0.0.1:" + port + "/";
		uploadDir = Files.createTempDirectory("foodserver");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/food/", this::food);
		server.createContext("/soap/upload", this::soap);
		server.createContext("/images/", this::image);
		server.createContext("/article", this::article);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void food(HttpExchange ex) throws IOException {
		String reply;
		try {
			Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			reply = answer(ex.getRequestURI().getPath().substring("/food/".length()), p).toString();
		} catch (JSONException e) {
			reply = "{\"resultCode\":\"9\",\"resultMessage\":\"服务器错误\"}";
		}
		send(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject answer(String endpoint, Map<String, String> p) throws JSONException {
		switch (endpoint) {
		case "nutriArticleList": {
			JSONArray a = new JSONArray();
			for (JSONObject art : page(list(data.getJSONArray("articles")), p)) {
				a.put(new JSONObject().put("infoId", art.getString("infoId")).put("infoName", art.getString("infoName"))
						.put("infoImageUrl", base + art.getString("infoImageUrl")).put("infoUrl", base + art.getString("infoUrl")));
			}
			return ok().put("resultList", a);
		}
		case "newCommentList":
			return ok().put("resultList", commentList(null, p));
		case "foodSearch": {
			String barcode = p.getOrDefault("barcode", ""), keyWord = p.getOrDefault("keyWord", "").trim().toLowerCase();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject f : list(data.getJSONArray("foods"))) {
				if (barcode.isEmpty() ? f.getString("foodName").toLowerCase().contains(keyWord) : barcode.equals(f.getString("barcode"))) {
					found.add(f);
				}
			}
			return ok().put("resultList", summaries(page(found, p)));
		}
		case "getFoodListByClassId": {
			String classifyId = p.getOrDefault("classifyId", ""), type = p.getOrDefault("type", "");
			if (category(classifyId) == null) {
				return error("分类不存在");
			}
			if (!type.equals("01") && !type.equals("02")) {
				return error("排序类型无效");
			}
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject f : list(data.getJSONArray("foods"))) {
				if (classifyId.equals(f.getString("classifyId")) || classifyId.equals(parentOf(f.getString("classifyId")))) {
					found.add(f);
				}
			}
			found.sort(type.equals("01") ? byGrade() : Comparator.comparingInt((JSONObject f) -> count(f, "01", "like")).reversed());
			return ok().put("resultList", summaries(page(found, p)));
		}
		case "getCommentByFoodId":
			return food(p.get("foodId")) == null ? error("食品不存在") : ok().put("resultList", commentList(p.get("foodId"), p));
		case "getSingleFoodDetail": {
			JSONObject f = food(p.get("foodId"));
			if (f == null) {
				return error("食品不存在");
			}
			JSONObject r = summary(f, ok());
			for (String k : new String[] { "foodSpec", "foodEnergy", "foodIngredients", "proportionList", "evaluateList" }) {
				r.put(k, f.get(k));
			}
			r.put("classifyName", category(f.getString("classifyId")).getString("classifyName"));
			List<JSONObject> same = new ArrayList<JSONObject>();
			String parent = parentOf(f.getString("classifyId"));
			for (JSONObject o : list(data.getJSONArray("foods"))) {
				if (o != f && parent.equals(parentOf(o.getString("classifyId")))) {
					same.add(o);
				}
			}
			same.sort(byGrade());
			return r.put("recommendList", summaries(same));
		}
		case "getFoodTypeList": {
			JSONArray a = new JSONArray();
			for (JSONObject c : page(list(data.getJSONArray("categories")), p)) {
				JSONArray children = new JSONArray();
				for (JSONObject ch : list(c.getJSONArray("childNodeList"))) {
					children.put(classify(ch).put("childNodeList", new JSONArray()));
				}
				a.put(classify(c).put("childNodeList", children));
			}
			return ok().put("resultList", a);
		}
		case "addComment": {
			String content = p.getOrDefault("content", "").trim();
			JSONObject f = food(p.get("foodId"));
			if (content.isEmpty()) {
				return error("评论内容不能为空");
			}
			if (f == null) {
				return error("食品不存在");
			}
			int id = 0;
			for (JSONObject c : comments) {
				id = Math.max(id, Integer.parseInt(c.getString("commentId")));
			}
			comments.add(new JSONObject().put("commentId", String.valueOf(id + 1)).put("foodId", f.getString("foodId")).put("comment", content));
			return ok().put("commentId", String.valueOf(id + 1));
		}
		case "getClickLike":
		case "clickLike": {
			String type = p.getOrDefault("type", ""), id = p.getOrDefault("productId", ""), flag = p.get("likeFlag");
			JSONObject product = type.equals("01") ? food(id) : type.equals("02") ? find("articles", "infoId", id) : null;
			if (product == null) {
				return error("对象不存在");
			}
			if (endpoint.equals("clickLike")) {
				if (!"like".equals(flag) && !"unlike".equals(flag)) {
					return error("点赞标志无效");
				}
				votes.computeIfAbsent(type + ":" + id, k -> new HashMap<String, String>()).put(p.getOrDefault("uniqueId", ""), flag);
			}
			return ok().put("likeNumber", count(product, type, "like")).put("unlikeNumber", count(product, type, "unlike"));
		}
		case "adviceFeeback": {
			String content = p.getOrDefault("content", "").trim(), email = p.getOrDefault("email", "").trim();
			if (content.isEmpty() || email.isEmpty()) {
				return error("内容和邮箱不能为空");
			}
			if (content.length() > 500) {
				return error("内容不能超过500字");
			}
			feedbacks.add(new JSONObject().put("mobilephone", p.getOrDefault("mobilephone", "")).put("email", email).put("content", content));
			return ok();
		}
		case "handleVersionNo": {
			int v;
			try {
				v = Integer.parseInt(p.getOrDefault("vsesion", "").trim());
			} catch (NumberFormatException e) {
				return error("版本号无效");
			}
			if (v >= newestVersion) {
				return ok().put("value", "00").put("valueDes", "当前已是最新版本");
			}
			return ok().put("value", v < oldestVersion ? "02" : "01").put("valueDes", v < oldestVersion
					? "当前版本已停止使用，请更新到最新版本（" + newestVersion + "）" : "发现新版本（" + newestVersion + "），是否更新？");
		}
		case "uploadFoodImageUrl": {
			String barcode = p.getOrDefault("barcode", ""), urls = p.getOrDefault("url", "");
			if (barcode.isEmpty() || urls.isEmpty()) {
				return error("条形码和图片地址不能为空");
			}
			imageUploads.add(new JSONObject().put("barcode", barcode).put("uniqueId", p.getOrDefault("uniqueId", ""))
					.put("urls", new JSONArray(List.of(urls.split(";")))));
			return ok();
		}
		default:
			return new JSONObject().put("resultCode", "404").put("resultMessage", "接口不存在：" + endpoint);
		}
	}

	/** SOAP 1.1 doUpload(data base64, fileName, times, source): saves the bytes and returns their URL. */
	private void soap(HttpExchange ex) throws IOException {
		String xml;
		int status = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
			Node call = doc.getElementsByTagNameNS("*", "doUpload").item(0);
			byte[] bytes = Base64.getMimeDecoder().decode(doc.getElementsByTagNameNS("*", "data").item(0).getTextContent().trim());
			Node fileName = doc.getElementsByTagNameNS("*", "fileName").item(0);
			String name = ++uploadCount + "_" + (fileName == null ? "upload" : fileName.getTextContent().replaceAll("[^A-Za-z0-9._-]", "_"));
			Files.write(uploadDir.resolve(name), bytes);
			String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
			xml = "<soap:Body><ns:doUploadResponse xmlns:ns=\"" + ns.replace("&", "&amp;").replace("\"", "&quot;") + "\"><return>"
					+ base + "images/" + name + "</return></ns:doUploadResponse></soap:Body>";
		} catch (Exception e) {
			xml = "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>doUpload: " + e.getClass().getSimpleName()
					+ "</faultstring></soap:Fault></soap:Body>";
			status = 500;
		}
		send(ex, status, "text/xml; charset=utf-8", envelope(xml));
	}

	private static byte[] envelope(String body) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ body + "</soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	/** Uploaded files as saved; images the data names are drawn as a plain tile in a colour of their own. */
	private void image(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/images/".length());
		Path file = uploadDir.resolve(name).normalize();
		if (file.startsWith(uploadDir) && Files.isRegularFile(file)) {
			send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file));
		} else if (raw.contains("\"images/" + name + "\"")) {
			BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
			for (int i = 0; i < 120 * 120; i++) {
				img.setRGB(i % 120, i / 120, i % 120 < 8 || i / 120 < 8 || i % 120 > 111 || i / 120 > 111 ? (rgb & 0xfefefe) >> 1 : rgb);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			send(ex, 200, "image/png", out.toByteArray());
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The page of the article given by ?id=. */
	private void article(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		try {
			JSONObject a = find("articles", "infoId", form(q == null ? "" : q).get("id"));
			if (a == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(a.getString("infoName"))
					.append("</title></head><body><h2>").append(a.getString("infoName")).append("</h2><img src=\"")
					.append(base).append(a.getString("infoImageUrl")).append("\" width=\"100%\">");
			JSONArray text = a.getJSONArray("text");
			for (int i = 0; i < text.length(); i++) {
				html.append("<p>").append(text.getString(i)).append("</p>");
			}
			send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("resultCode", "0").put("resultMessage", "成功");
	}

	private static JSONObject error(String message) throws JSONException {
		return new JSONObject().put("resultCode", "1").put("resultMessage", message);
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	/** Page currentPage (from 1) of pageSize items; all of them when either is not a positive number. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		try {
			int page = Integer.parseInt(p.getOrDefault("currentPage", "")), size = Integer.parseInt(p.getOrDefault("pageSize", ""));
			if (page > 0 && size > 0) {
				return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
			}
		} catch (NumberFormatException e) {
			// no paging asked for
		}
		return all;
	}

	private JSONObject find(String array, String key, String value) throws JSONException {
		for (JSONObject o : list(data.getJSONArray(array))) {
			if (o.getString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private JSONObject food(String foodId) throws JSONException {
		return find("foods", "foodId", foodId);
	}

	/** A category or a child category by its id. */
	private JSONObject category(String classifyId) throws JSONException {
		for (JSONObject c : list(data.getJSONArray("categories"))) {
			if (c.getString("classifyId").equals(classifyId)) {
				return c;
			}
			for (JSONObject ch : list(c.getJSONArray("childNodeList"))) {
				if (ch.getString("classifyId").equals(classifyId)) {
					return ch;
				}
			}
		}
		return null;
	}

	/** The id of the top category holding a child category. */
	private String parentOf(String classifyId) throws JSONException {
		for (JSONObject c : list(data.getJSONArray("categories"))) {
			for (JSONObject ch : list(c.getJSONArray("childNodeList"))) {
				if (ch.getString("classifyId").equals(classifyId)) {
					return c.getString("classifyId");
				}
			}
		}
		return classifyId;
	}

	private JSONObject classify(JSONObject c) throws JSONException {
		return new JSONObject().put("classifyId", c.getString("classifyId")).put("classifyName", c.getString("classifyName"))
				.put("classifyImageUrl", base + c.getString("classifyImageUrl"));
	}

	/** Grade QA first, then the higher score. */
	private static Comparator<JSONObject> byGrade() {
		return Comparator.comparing((JSONObject f) -> f.optString("foodGrade")).thenComparing(f -> -Double.parseDouble(f.optString("foodScore")));
	}

	/** The data's count plus the choices clients have sent. */
	private int count(JSONObject product, String type, String flag) {
		int n = product.optInt(flag + "Number");
		Map<String, String> v = votes.get(type + ":" + product.optString(type.equals("01") ? "foodId" : "infoId"));
		return v == null ? n : n + Collections.frequency(v.values(), flag);
	}

	private JSONObject summary(JSONObject f, JSONObject into) throws JSONException {
		for (String k : new String[] { "foodId", "foodName", "foodGrade", "foodScore", "standardScore" }) {
			into.put(k, f.getString(k));
		}
		return into.put("foodImageUrl", base + f.getString("foodImageUrl")).put("foodLikeNumber", String.valueOf(count(f, "01", "like")));
	}

	private JSONArray summaries(List<JSONObject> foods) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject f : foods) {
			a.put(summary(f, new JSONObject()));
		}
		return a;
	}

	/** Comments, newest first, of one food or (foodId null) of all. */
	private JSONArray commentList(String foodId, Map<String, String> p) throws JSONException {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (foodId == null || foodId.equals(comments.get(i).getString("foodId"))) {
				found.add(comments.get(i));
			}
		}
		JSONArray a = new JSONArray();
		for (JSONObject c : page(found, p)) {
			a.put(new JSONObject().put("commentId", c.getString("commentId")).put("comment", c.getString("comment"))
					.put("foodId", c.getString("foodId")).put("foodImageUrl", base + food(c.getString("foodId")).getString("foodImageUrl")));
		}
		return a;
	}
}
