/*
 * Stand-in backend (stubs/server): the replacement for the app's server, which can't be had. Plain
 * Java (JDK HTTP server on 127.0.0.1, Gson), in-memory state (Store), real rules. Every answer is
 * the envelope {"status":{"code":10000,"message":"ok"}, ...payload keys...}. Routes are registered
 * by one class per area (MemberApi, CarApi, ...). Uploaded files are served back by GET at the path
 * /file/upload returned; a path ending in "!suffix" (the image size the app asks for) is served
 * without the suffix, and seeded "/seed/..." pictures are plain generated placeholders.
 *
 * Start: Backend.main (port from src/main/res/values/settings.xml's server_domain, or the first
 * argument), or new Backend().start(port) from a test.
 */
package com.galnemex.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend {

	public static final int OK = 10000;
	static final Logger LOG = Logger.getLogger("backend");
	static final Charset UTF8 = Charset.forName("UTF-8");
	static final Gson GSON = new Gson();

	/** 处理一个请求; 往 out 里放返回的字段, 出错时抛 Fail */
	public interface Handler {
		void handle(Req req, Map<String, Object> out) throws Fail;
	}

	/** 业务失败: status.code 即 ErrorCode */
	public static class Fail extends Exception {
		final int code;

		public Fail(int code) {
			super("code " + code);
			this.code = code;
		}
	}

	/** 一个请求: 路径段, 参数 (查询串, 表单或 multipart), 上传的文件 */
	public class Req {
		public final String method;
		public final String[] seg;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final HttpExchange ex;

		Req(HttpExchange ex, String method, String[] seg) {
			this.ex = ex;
			this.method = method;
			this.seg = seg;
		}

		/** 参数; 缺省、空串或 "null" 时为 null */
		public String str(String key) {
			String v = params.get(key);
			return v == null || v.length() == 0 || "null".equals(v) ? null : v;
		}

		public long num(String key, long def) {
			return toLong(str(key), def);
		}

		/** 第 i 个路径段 (0 为第一段) 作为数值 */
		public long seg(int i, long def) {
			return toLong(i < seg.length ? seg[i] : null, def);
		}

		public Double dbl(String v) {
			try {
				return v == null || "null".equals(v) ? null : Double.valueOf(v);
			} catch (NumberFormatException e) {
				return null;
			}
		}

		/** 已登录的用户: 无 Token 为 1999, Token 失效 (被新登录顶掉或已登出) 为 1997 */
		public Store.Member login() throws Fail {
			Store.Member m = user();
			if (m == null) {
				throw new Fail(ex.getRequestHeaders().getFirst("Token") == null ? 1999 : 1997);
			}
			return m;
		}

		/** 已登录的用户, 未登录时为 null */
		public Store.Member user() {
			String token = ex.getRequestHeaders().getFirst("Token");
			Long id = token == null ? null : store.tokens.get(token);
			Store.Member m = id == null ? null : store.members.get(id);
			String memberId = ex.getRequestHeaders().getFirst("MemberId");
			if (m != null && memberId != null && !memberId.equals(String.valueOf(m.id))) {
				return null;
			}
			return m;
		}
	}

	public final Store store;
	final CarApi carApi;
	private final Map<String, List<Object[]>> routes = new HashMap<String, List<Object[]>>();
	private HttpServer server;
	private ExecutorService executor;
	/** 服务器地址 (http://127.0.0.1:端口), start() 时定下 */
	public String base = "";

	public Backend() {
		this(new Store());
	}

	public Backend(Store store) {
		this.store = store;
		new MemberApi(this);
		carApi = new CarApi(this);
		new OwnerApi(this);
		new OrderApi(this);
		new MoneyApi(this);
	}

	/**
	 * 注册路由. pattern 如 "/car/carDetail/*": "*" 匹配任意一段. 精确路径先于带 "*" 的路径.
	 */
	public void route(String method, String pattern, Handler h) {
		String key = method + " " + pattern.split("/").length;
		List<Object[]> list = routes.get(key);
		if (list == null) {
			list = new ArrayList<Object[]>();
			routes.put(key, list);
		}
		Object[] r = new Object[] { pattern.substring(1).split("/"), h };
		if (pattern.contains("*")) {
			list.add(r);
		} else {
			list.add(0, r);
		}
	}

	private Handler find(String method, String[] seg) {
		List<Object[]> list = routes.get(method + " " + (seg.length + 1));
		if (list == null) {
			return null;
		}
		for (Object[] r : list) {
			String[] p = (String[]) r[0];
			boolean match = true;
			for (int i = 0; i < p.length && match; i++) {
				match = p[i].equals("*") || p[i].equals(seg[i]);
			}
			if (match) {
				return (Handler) r[1];
			}
		}
		return null;
	}

	/** 最后发给这个手机号的验证码 (没有短信网关; 测试从这里读), 没有为 null */
	public String smsCode(String phone) {
		synchronized (store) {
			return store.smsCodes.get(phone);
		}
	}

	public Backend start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + port;
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (Exception e) {
					e.printStackTrace();
					ex.sendResponseHeaders(500, -1);
				} finally {
					ex.close();
				}
			}
		});
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.start();
		LOG.info("backend listening on 127.0.0.1:" + port);
		return this;
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getRawPath();
		String[] raw = path.substring(1).split("/");
		String[] seg = new String[raw.length];
		for (int i = 0; i < raw.length; i++) {
			seg[i] = URLDecoder.decode(raw[i], "UTF-8");
		}
		Handler h = find(method, seg);
		if (h == null) {
			if ("GET".equals(method)) {
				serveFile(ex, URLDecoder.decode(path, "UTF-8"));
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			return;
		}
		Req req = new Req(ex, method, seg);
		parseForm(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
		} else if (body.length > 0) {
			parseForm(new String(body, UTF8), req.params);
		}
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		Map<String, Object> status = new LinkedHashMap<String, Object>();
		out.put("status", status);
		int code = OK;
		synchronized (store) {
			try {
				OwnerApi.audit(store);
				h.handle(req, out);
			} catch (Fail f) {
				code = f.code;
				out.clear();
				out.put("status", status);
			}
		}
		status.put("code", code);
		status.put("message", code == OK ? "ok" : "fail");
		LOG.info(method + " " + path + " " + req.params + " -> " + code);
		send(ex, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(UTF8));
	}

	private void serveFile(HttpExchange ex, String path) throws IOException {
		int bang = path.indexOf('!');
		if (bang > 0) {
			path = path.substring(0, bang);
		}
		byte[] data;
		synchronized (store) {
			data = store.files.get(path);
		}
		if (data == null && path.startsWith("/seed/")) {
			data = placeholder(path);
		}
		if (path.startsWith("/web/")) {
			send(ex, "text/html; charset=UTF-8", ("<html><body><p>" + path.substring(5) + "</p></body></html>").getBytes(UTF8));
			return;
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		send(ex, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
	}

	/** 种子图片: 一块纯色的图 (颜色随路径而定) */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

	/** multipart/form-data: 文本段进 params, 带 filename 的段进 files */
	private static void parseMultipart(byte[] body, String boundary, Req req) {
		Charset latin = Charset.forName("ISO-8859-1");
		String s = new String(body, latin);
		String delim = "--" + boundary;
		int pos = s.indexOf(delim);
		while (pos >= 0) {
			int start = pos + delim.length();
			if (s.startsWith("--", start)) {
				break;
			}
			int next = s.indexOf("\r\n" + delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = s.indexOf("\r\n\r\n", start);
			if (headEnd > 0 && headEnd < next) {
				Matcher m = NAME.matcher(s.substring(start, headEnd));
				if (m.find()) {
					byte[] part = Arrays.copyOfRange(body, headEnd + 4, next);
					if (m.group(3) != null) {
						req.files.put(m.group(1), part);
					} else {
						req.params.put(m.group(1), new String(part, UTF8));
					}
				}
			}
			pos = next + 2;
		}
	}

	/** 一个对象按 Gson 的字段转成可再添字段的 JsonObject */
	public static JsonObject tree(Object o) {
		return GSON.toJsonTree(o).getAsJsonObject();
	}

	static long toLong(String v, long def) {
		try {
			return v == null || "null".equals(v) ? def : (long) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 按页截取: [page*size, page*size+size) */
	public static <T> List<T> page(List<T> all, long page, long size) {
		int from = (int) Math.max(0, Math.min(all.size(), page * size));
		int to = (int) Math.min(all.size(), from + Math.max(0, size));
		return new ArrayList<T>(all.subList(from, to));
	}

	/** 端口: 参数, 否则 settings.xml 里 server_domain 的端口 */
	public static void main(String[] args) throws Exception {
		int port;
		if (args.length > 0) {
			port = Integer.parseInt(args[0]);
		} else {
			String xml = new String(Files.readAllBytes(new File("src/main/res/values/settings.xml").toPath()), UTF8);
			Matcher m = Pattern.compile("name=\"server_domain\"[^>]*>[^<]*:(\\d+)<").matcher(xml);
			if (!m.find()) {
				throw new IllegalStateException("no port in server_domain");
			}
			port = Integer.parseInt(m.group(1));
		}
		new Backend().start(port);
	}
}
