// Stand-in for the app's server (no real server can be had here): a small HTTP server on 127.0.0.1 that
// signs its users in (password grant, one token pair per user), answers the basic synch data and the app
// version, takes file uploads and stores the feeds, document shares and comments posted to it. Every
// answer is computed from its own state. Run: java standin.StandInServer <port> user:password[:personID[:communityID]]...
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each request goes through handle, which merges the query with a form-encoded body and finds the
 * token, then through answer, which holds the instance lock and checks path and method against
 * ROUTES. The sign-in, synch and version routes need no token; the rest need one found in
 * mTokenUsers. A stored ID is its prefix plus the store size after the put, so lastFeed and
 * lastComment look up prefix plus size: the third feed stored is FD3. Any RuntimeException while
 * answering, such as a non-numeric fileType or malformed JSON, becomes a 400 reply.
 */
public class StandInServer {

	private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();
	private static final String JSON_TYPE = "application/json; charset=UTF-8";
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	private static final String[] ATTACHMENT_KEYS = { "picID", "soundID", "fileID" };
	/** path -> the one request method it answers */
	private static final Map<String, String> ROUTES = new HashMap<String, String>();
	static {
		ROUTES.put("/oauth/token", "POST");
		ROUTES.put("/web/basic/synch", "GET");
		ROUTES.put("/web/app/version", "GET");
		ROUTES.put("/web/app/download", "GET");
		ROUTES.put("/web/file/upload", "POST");
		ROUTES.put("/web/feed/insert", "POST");
		ROUTES.put("/web/feed/shareDocument", "POST");
		ROUTES.put("/web/comment/insert", "POST");
	}

	private final String mServerName;
	/** user name -> { password, personID, communityID } */
	private final Map<String, String[]> mUsers = new LinkedHashMap<String, String[]>();
	/** user name -> { access_token, refresh_token } */
	private final Map<String, String[]> mPairs = new HashMap<String, String[]>();
	/** access_token -> user name */
	private final Map<String, String> mTokenUsers = new HashMap<String, String>();
	private final Map<String, Map<String, Object>> mFiles = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> mFeeds = new LinkedHashMap<String, Map<String, Object>>();
	private final Map<String, Map<String, Object>> mComments = new LinkedHashMap<String, Map<String, Object>>();
	private int mVersionCode = 1;
	private String mVersionName = "1.0";
	private volatile HttpServer mServer;
	private volatile int mPort;

	public StandInServer() {
		this("standin");
	}

	public StandInServer(String serverName) {
		mServerName = serverName;
	}

	public synchronized void addUser(String name, String password, String personID, String communityID) {
		mUsers.put(name, new String[] { password, personID, communityID });
	}

	public synchronized void setAppVersion(int versionCode, String versionName) {
		mVersionCode = versionCode;
		mVersionName = versionName;
	}

	/** Makes a new token pair for the user: the old one is no longer accepted. */
	public synchronized void revokeTokens(String userName) {
		if (!mUsers.containsKey(userName)) {
			throw new IllegalArgumentException("unknown user " + userName);
		}
		String[] old = mPairs.remove(userName);
		if (old != null) {
			mTokenUsers.remove(old[0]);
		}
		tokenPair(userName);
	}

	/** The user's current pair {"access_token","refresh_token"}, made when it has none (as a sign-in does). */
	public synchronized Map<String, Object> tokenPair(String userName) {
		String[] pair = mPairs.get(userName);
		if (pair == null) {
			pair = new String[] { newToken(), newToken() };
			mPairs.put(userName, pair);
			mTokenUsers.put(pair[0], userName);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("access_token", pair[0]);
		answer.put("refresh_token", pair[1]);
		return answer;
	}

	public synchronized int commentCount() {
		return mComments.size();
	}

	public synchronized int fileCount() {
		return mFiles.size();
	}

	/** The last stored feed post or document share: its whole request body, feed.feedID and feed.personID filled in. */
	public synchronized Map<String, Object> lastFeed() {
		return mFeeds.get("FD" + mFeeds.size());
	}

	/** The last stored comment post: its whole request body, comment.commentID and comment.personID filled in. */
	public synchronized Map<String, Object> lastComment() {
		return mComments.get("C" + mComments.size());
	}

	/** Starts serving on 127.0.0.1 (port 0 picks a free port) and returns the port. */
	public int start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		mPort = server.getAddress().getPort();
		mServer = server;
		return mPort;
	}

	public String url() {
		return "http://127.0.0.1:" + mPort;
	}

	public void stop() {
		HttpServer server = mServer;
		mServer = null;
		if (server != null) {
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = decodeForm(exchange.getRequestURI().getRawQuery());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (path.equals("/oauth/token")
					|| (contentType != null && contentType.startsWith("application/x-www-form-urlencoded"))) {
				params.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
			}
			reply = answer(exchange.getRequestMethod(), path, params, token(exchange, params), body);
		} catch (RuntimeException e) {
			reply = error(400, "请求格式错误: " + e.getMessage());
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/** The access token from "Authorization: Bearer <t>", else from the access_token query or form field. */
	private static String token(HttpExchange exchange, Map<String, String> params) {
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("Bearer ")) {
			return auth.substring("Bearer ".length()).trim();
		}
		return params.get("access_token");
	}

	private synchronized Reply answer(String method, String path, Map<String, String> params, String token, byte[] body) {
		String expected = ROUTES.get(path);
		if (expected == null) {
			return error(404, "接口不存在: " + path);
		}
		if (!expected.equals(method)) {
			return error(405, "不支持的请求方法: " + method);
		}
		switch (path) {
		case "/oauth/token":
			return signIn(params);
		case "/web/basic/synch":
			Map<String, Object> synch = new LinkedHashMap<String, Object>();
			synch.put("serverName", mServerName);
			synch.put("serverTime", System.currentTimeMillis());
			synch.put("userCount", mUsers.size());
			return json(200, synch);
		case "/web/app/version":
			Map<String, Object> version = new LinkedHashMap<String, Object>();
			version.put("versionCode", mVersionCode);
			version.put("versionName", mVersionName);
			version.put("downloadUrl", url() + "/web/app/download");
			return json(200, version);
		case "/web/app/download":
			// The download gives the version name's bytes under the APK content type, not an
			// installable package.
			return new Reply(200, APK_TYPE, mVersionName.getBytes(StandardCharsets.UTF_8));
		default:
			break;
		}
		String user = token == null ? null : mTokenUsers.get(token);
		if (user == null) {
			return error(401, "访问令牌无效");
		}
		switch (path) {
		case "/web/file/upload":
			return upload(user, params, body);
		case "/web/comment/insert":
			return insert(user, body, "comment", "commentID", "C", mComments);
		default:
			return insert(user, body, "feed", "feedID", "FD", mFeeds);
		}
	}

	private Reply signIn(Map<String, String> params) {
		if (!"password".equals(params.get("grant_type"))) {
			return error(400, "不支持的 grant_type: " + params.get("grant_type"));
		}
		String name = params.get("username");
		String[] user = name == null ? null : mUsers.get(name);
		if (user == null || !user[0].equals(params.get("password"))) {
			return error(401, "用户名或密码错误");
		}
		return json(200, tokenPair(name));
	}

	private Reply upload(String user, Map<String, String> params, byte[] body) {
		String fileID = "F" + (mFiles.size() + 1);
		String fileType = params.get("fileType");
		Map<String, Object> file = new LinkedHashMap<String, Object>();
		file.put("fileID", fileID);
		file.put("fileName", params.get("fileName"));
		file.put("fileType", fileType == null ? 0 : Integer.parseInt(fileType));
		// Only the upload's size is kept; the bytes themselves are dropped, so no uploaded file
		// can be fetched back.
		file.put("size", body.length);
		file.put("personID", mUsers.get(user)[1]);
		mFiles.put(fileID, file);

		Map<String, Object> cdn = new LinkedHashMap<String, Object>();
		cdn.put("cdnGateway", url() + "/cdn");
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("fileID", fileID);
		answer.put("fileName", params.get("fileName"));
		answer.put("size", body.length);
		answer.put("cdnUploadToken", cdn);
		return json(200, answer);
	}

	/** Stores a posted feed/share or comment under a new ID, unless it names a file that was never uploaded. */
	@SuppressWarnings("unchecked")
	private Reply insert(String user, byte[] body, String key, String idKey, String prefix,
			Map<String, Map<String, Object>> store) {
		Map<String, Object> request = GSON.fromJson(new String(body, StandardCharsets.UTF_8), MAP_TYPE);
		if (request == null || !(request.get(key) instanceof Map)) {
			return error(400, "缺少 " + key);
		}
		Map<String, Object> item = (Map<String, Object>) request.get(key);
		for (String attachmentKey : ATTACHMENT_KEYS) {
			Object ids = item.get(attachmentKey);
			for (String id : ids == null ? new String[0] : ids.toString().split(",")) {
				if (!id.trim().isEmpty() && !mFiles.containsKey(id.trim())) {
					return returnObject(1, "附件不存在");
				}
			}
		}
		String id = prefix + (store.size() + 1);
		item.put(idKey, id);
		item.put("personID", mUsers.get(user)[1]);
		store.put(id, request);
		return returnObject(0, id);
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static Map<String, String> decodeForm(String form) {
		Map<String, String> fields = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return fields;
		}
		for (String field : form.split("&")) {
			int eq = field.indexOf('=');
			String name = eq < 0 ? field : field.substring(0, eq);
			String value = eq < 0 ? "" : field.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static Reply returnObject(int failType, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("failType", failType);
		answer.put("message", message);
		return json(200, answer);
	}

	private static Reply error(int status, String message) {
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("errorCode", status);
		answer.put("errorMessage", message);
		return json(status, answer);
	}

	private static Reply json(int status, Object answer) {
		return new Reply(status, JSON_TYPE, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: java standin.StandInServer <port> user:password[:personID[:communityID]]...");
			System.exit(2);
		}
		StandInServer server = new StandInServer();
		for (int i = 1; i < args.length; i++) {
			String[] parts = args[i].split(":");
			server.addUser(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : parts[0],
					parts.length > 3 ? parts[3] : "c1");
		}
		server.start(Integer.parseInt(args[0]));
		System.out.println(server.url());
	}
}
