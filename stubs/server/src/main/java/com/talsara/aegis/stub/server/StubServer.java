/*
 * STAND-IN for the product's device-management (MDM) server, which cannot be had here.
 * Plain Java HTTP (com.sun.net.httpserver). It answers what 002_com's MntHttp sends (protocol as the agent code
 * reads it: /work/shared/gaps/002_core.md section 3). Every answer is computed from the request and the files of
 * the data folder (server.properties, users.properties, policies/*.xml, tasks/*.xml, apps/*.properties, terms.xml);
 * what the agent reports is kept in memory, printed, and appended to <data>/reports.log.
 * Start: java -cp stubs/server/target/classes com.talsara.aegis.stub.server.StubServer <port> <dataDir>
 * In tests: StubServer.start(0, dataDir).getPort(); stop().
 */
package com.talsara.aegis.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

	/** Command names as MntHttp.Command gives them; a request's commandId may carry the name or the number. */
	static final Map<String, Integer> COMMANDS = new HashMap<>();
	static {
		String[] names = {"1001 requestEnrollmentInfo", "1002 requestEnrollment", "1003 refreshToken", "1004 checkPushKey",
				"1005 checkEnrollment", "1006 checkUpdate", "1007 reportDeviceInfo", "1008 requestPolicy", "1009 message",
				"1010 requestTask", "1011 reportTask", "1012 requestDownload", "1013 requestLocation", "1014 requestAPList",
				"1015 requestBeaconList", "1016 requestCellList", "1017 requestVerificationApp", "1018 reportAppInfo",
				"1019 requestAppList", "1020 reportLocation", "1021 reportCallInfo", "1022 reportSMSInfo",
				"1023 requestInOutList", "1024 requestApplicationPolicy", "1026 requestRelease", "1027 requestWifiList",
				"4001 requestExceptionPolicy", "4002 requestExceptionPolicyInfo", "5001 requestPolicyCheckIn",
				"5002 requestPolicyCheckOut", "6001 requestTerms", "7000 traceBeacon"};
		for (String n : names)
			COMMANDS.put(n.substring(5), Integer.valueOf(n.substring(0, 4)));
	}

	private final HttpServer http;
	private final File data;
	/** registrationCode -> loginId of enrolled devices; released codes; wrong-password counts per loginId. */
	final Map<String, String> devices = new ConcurrentHashMap<>();
	final Set<String> released = ConcurrentHashMap.newKeySet();
	final Map<String, Integer> failCounts = new ConcurrentHashMap<>();
	/** taskIds reported done per device, gate state ("2100" in / "2200" out) per device, exception-policy history. */
	final Map<String, Set<String>> doneTasks = new ConcurrentHashMap<>();
	final Map<String, String> gateState = new ConcurrentHashMap<>();
	final Map<String, List<String[]>> exceptionHistory = new ConcurrentHashMap<>();
	/** Everything the agent reported, in order: "command|device|body". */
	final List<String> reports = new ArrayList<>();

	private StubServer(int port, File dataDir) throws IOException {
		data = dataDir;
		http = HttpServer.create(port == 0 ? new InetSocketAddress(InetAddress.getLoopbackAddress(), 0) : new InetSocketAddress(port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts a server on the port (0 = a free port; then it binds to 127.0.0.1 only) serving the data folder. */
	public static StubServer start(int port, File dataDir) throws IOException {
		return new StubServer(port, dataDir);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 38081;
		File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
		StubServer s = start(port, dir);
		System.out.println("stand-in MDM server on port " + s.getPort() + ", data " + dir.getAbsolutePath()
				+ "; agent host http://<this machine>:" + s.getPort());
	}

	// ---------------------------------------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			byte[] in = ex.getRequestBody().readAllBytes();
			String body = new String(in, StandardCharsets.UTF_8);
			if ("GET".equals(ex.getRequestMethod()) || in.length == 0)
				get(ex, path, query);
			else
				post(ex, body);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0]);
		} finally {
			ex.close();
		}
	}

	private void get(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String device = first(q.get("uniqueId"), q.get("loginId"));
		if (path.endsWith("/terms/request")) {          // 6001
			send(ex, 200, terms(path.split("/")[2]));
		} else if (path.contains("/gate")) {            // 3001 / 3002: only the status counts
			boolean in = !"2".equals(q.get("inOut")) && !path.contains("/out");
			boolean known = q.get("loginId") != null && (users().containsKey(q.get("loginId")) || devices.containsValue(q.get("loginId")));
			report(in ? "getRequestIN" : "getRequestOUT", device, q.toString() + (known ? "" : " (refused: unknown loginId)"));
			if (known)
				gateState.put(String.valueOf(device), in ? "2100" : "2200");
			send(ex, known ? 200 : 403, new byte[0]);
		} else if (path.endsWith("/check")) {           // 1008: plain "2100" in / "2200" out
			String state = gateState.get(String.valueOf(device));
			send(ex, state == null ? 404 : 200, state == null ? new byte[0] : state.getBytes(StandardCharsets.UTF_8));
		} else if (path.contains("/traceBeacon")) {     // 7000
			report("traceBeacon", device, q.toString());
			send(ex, 200, new byte[0]);
		} else if (path.endsWith("/safe-mobile")) {     // agent download (2002 for the agent update)
			sendFile(ex, new File(data, props().getProperty("agentApk", "agent.apk")), 0);
		} else if (path.startsWith("/mdm/android/download/")) {   // 2002 install / 2005 icon: .../<appId>/apk|icon
			String[] p = path.split("/");
			Properties app = app(p[p.length - 2]);
			String f = app == null ? null : app.getProperty(p[p.length - 1].equals("icon") ? "icon" : "file");
			sendFile(ex, f == null ? null : new File(new File(data, "apps"), f), 0);
		} else {
			send(ex, 404, new byte[0]);
		}
	}

	private void post(HttpExchange ex, String body) throws IOException {
		String cmdName = tag(body, "commandId");
		Integer cmd = cmdName == null ? null : cmdName.matches("\\d+") ? Integer.valueOf(cmdName) : COMMANDS.get(cmdName);
		String reg = tag(body, "registrationCode");
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");
		if (cmd == null) {
			send(ex, 400, new byte[0]);
			return;
		}
		if (cmd == 1012) {                              // resumable APK stream for appId / packageName
			Properties app = app(first(tag(body, "appId"), tag(body, "packageName"), tag(body, "pn")));
			String off = tag(body, "fileOffset");
			sendFile(ex, app == null ? null : new File(new File(data, "apps"), app.getProperty("file")),
					off == null || !off.matches("\\d+") ? 0 : Long.parseLong(off));
			return;
		}
		StringBuilder r = new StringBuilder();
		int code = 1;
		if (reg != null && released.contains(reg) && cmd != 1001) {
			code = 11202;                               // device released on the server
		} else switch (cmd) {
			case 1001: code = enroll(body, r); break;
			case 1006: {
				String appId = tag(body, "appId");
				Properties app = app(appId);
				if (props().getProperty("agentAppId", "").equals(appId))
					r.append(el("appId", appId)).append(el("version", props().getProperty("agentVersion")))
							.append(el("appUrl", base + "/aegis/resources/androidAgent/safe-mobile"));
				else if (app != null)
					r.append(el("appId", appId)).append(el("version", app.getProperty("version")))
							.append(el("appUrl", base + "/mdm/android/download/" + appId + "/apk"));
				else
					code = 2;                           // unknown application
				break;
			}
			case 1010: {
				String task = pendingTasks(reg).stream().findFirst().orElse(null);
				if (task == null)
					r.append(el("hasEvent", "0"));
				else
					r.append(el("taskType", "action")).append(el("hasEvent", "1")).append(task);
				break;
			}
			case 1011: {
				String taskId = first(tag(body, "taskId"), "");
				doneTasks.computeIfAbsent(String.valueOf(reg), k -> ConcurrentHashMap.newKeySet()).add(taskId);
				report("reportTask", reg, body);
				r.append(el("taskId", taskId)).append(el("taskType", "action"))
						.append(el("hasEvent", pendingTasks(reg).isEmpty() ? "0" : "1"));
				break;
			}
			case 1002: case 1005: case 1008:           // policy list: every policy set of the data folder
				for (File f : files("policies", ".xml"))
					r.append(strip(read(f)));
				break;
			case 5001: case 5002: {
				String want = cmd == 5001 ? "2100" : "2200";
				String set = null;
				for (File f : files("policies", ".xml"))
					if (want.equals(tag(read(f), "policySetType")) && set == null)
						set = strip(read(f));
				if (set == null)
					code = 2;                           // no policy of that kind
				else
					r.append(set);
				report(cmd == 5001 ? "requestPolicyCheckIn" : "requestPolicyCheckOut", reg, body);
				break;
			}
			case 1019:
				for (File f : files("apps", ".properties")) {
					Properties a = load(f);
					String id = a.getProperty("appId");
					File apk = new File(new File(data, "apps"), a.getProperty("file", "-"));
					r.append("<enterpriseApp>").append(el("appId", id)).append(el("appName", a.getProperty("appName")))
							.append(el("desc", a.getProperty("desc"))).append(el("version", a.getProperty("version")))
							.append(el("appType", a.getProperty("appType", "1"))).append(el("status", "1001"))
							.append(el("size", String.valueOf(apk.length())))
							.append(el("icon", base + "/mdm/android/download/" + id + "/icon"))
							.append(el("url", base + "/mdm/android/download/" + id + "/apk"))
							.append(el("streamUrl", base + "/mdm/android/download")).append("</enterpriseApp>");
				}
				break;
			case 1017: case 1024: {
				Properties a = app(tag(body, "appId"));
				if (a == null) {
					code = 2;                           // unknown application
				} else {
					r.append(el("appId", a.getProperty("appId")));
					if (cmd == 1017)
						r.append(el("appAction", first(tag(body, "appAction"), tag(body, "type"), "1")));
					if (cmd == 1017 && !"1".equals(a.getProperty("allowed", "1")))
						code = 3;                       // application not allowed
					else
						r.append(appPolicy(a));
				}
				if (cmd == 1017)
					report("requestVerificationApp", reg, body);
				break;
			}
			case 1026:
				if (reg == null || devices.remove(reg) == null)
					code = 3;                           // not enrolled
				else
					released.add(reg);
				report("requestRelease", reg, body);
				break;
			case 4001: {
				String[] row = {first(tag(body, "startTime"), tag(body, "start"), ""), first(tag(body, "endTime"), tag(body, "end"), ""), "1"};
				exceptionHistory.computeIfAbsent(String.valueOf(reg), k -> new ArrayList<>()).add(row);
				report("requestExceptionPolicy", reg, body);
				break;
			}
			case 4002:
				for (String[] row : exceptionHistory.getOrDefault(String.valueOf(reg), List.of()))
					r.append("<history>").append(el("applyTime", row[0])).append(el("releaseTime", row[1]))
							.append(el("state", row[2])).append("</history>");
				break;
			default:                                    // reports (1003, 1007, 1009, 1018, 1020-1022, ...) are kept
				report(cmdName, reg, body);
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + el("commandId", cmdName)
				+ el("responseCode", String.valueOf(code)) + r + "</response>";
		send(ex, 200, xml.getBytes(StandardCharsets.UTF_8));
	}

	/** 1001: company code, loginId and password checked against server.properties / users.properties. */
	private int enroll(String body, StringBuilder r) throws IOException {
		Properties p = props();
		String login = first(tag(body, "loginId"), tag(body, "userId"), "");
		String pw = first(tag(body, "password"), tag(body, "pw"), "");
		String company = tag(body, "companyCode");
		int max = Integer.parseInt(p.getProperty("maxFailCount", "5"));
		int fails = failCounts.getOrDefault(login, 0);
		String[] user = users().getOrDefault(login, "").split(",", 2);
		int code;
		if (company != null && !company.equals(p.getProperty("companyCode")))
			code = 2;                                   // wrong company code
		else if (fails >= max)
			code = 4;                                   // locked after too many wrong passwords
		else if (user[0].isEmpty() || !(pw.equals(user[0]) || pw.equalsIgnoreCase(sha256(user[0]))))
			code = 3;                                   // wrong id or password
		else
			code = 1;
		if (code == 3)
			failCounts.put(login, ++fails);
		if (code == 1) {
			failCounts.remove(login);
			fails = 0;
			String regCode = sha256(p.getProperty("companyCode") + "/" + login + "/" + first(tag(body, "uniqueId"), tag(body, "imei"), "")).substring(0, 20);
			devices.put(regCode, login);
			released.remove(regCode);
			r.append(el("senderId", p.getProperty("senderId"))).append(el("registrationCode", regCode))
					.append(el("name", user.length > 1 ? user[1] : login)).append(el("orgType", p.getProperty("orgType")))
					.append(el("orgName", p.getProperty("orgName")));
		}
		r.append(el("failCount", String.valueOf(fails))).append(el("maxFailCount", String.valueOf(max)));
		report("requestEnrollmentInfo", login, "responseCode " + code);
		return code;
	}

	private List<String> pendingTasks(String reg) throws IOException {
		List<String> out = new ArrayList<>();
		Set<String> done = doneTasks.getOrDefault(String.valueOf(reg), Set.of());
		for (File f : files("tasks", ".xml")) {
			String t = read(f);
			if (!done.contains(first(tag(t, "taskId"), f.getName().replace(".xml", ""))))
				out.add(strip(t));
		}
		return out;
	}

	private String appPolicy(Properties a) {
		StringBuilder s = new StringBuilder("<enterpriseAppPolicySet>").append(el("policySetType", "1000"))
				.append(el("enterpriseAppPolicySetId", a.getProperty("appId"))).append(el("enterpriseAppPolicySetName", a.getProperty("appName")))
				.append(el("enterpriseAppPolicySetApplyTime", a.getProperty("policyTime", "")));
		for (String kv : a.getProperty("policy", "").split(";"))
			if (kv.contains("="))
				s.append("<enterpriseAppPolicy>").append(el("key", kv.split("=")[0].trim())).append(el("desc", kv.split("=")[0].trim()))
						.append(el("value", kv.split("=")[1].trim())).append("</enterpriseAppPolicy>");
		return s.append("</enterpriseAppPolicySet>").toString();
	}

	private byte[] terms(String company) throws IOException {
		boolean ours = company.equals(props().getProperty("companyCode"));
		File f = new File(data, "terms.xml");
		String terms = ours && f.exists() ? strip(read(f)) : "";
		int n = terms.split("<terms>", -1).length - 1;
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + el("commandId", "requestTerms")
				+ el("responseCode", ours ? "1" : "2") + el("termsCount", String.valueOf(n)) + terms + "</response>")
				.getBytes(StandardCharsets.UTF_8);
	}

	// --- data folder ---------------------------------------------------------------------------------------------

	private Properties props() throws IOException {
		return load(new File(data, "server.properties"));
	}

	private Map<String, String> users() throws IOException {
		Map<String, String> m = new HashMap<>();
		load(new File(data, "users.properties")).forEach((k, v) -> m.put((String) k, (String) v));
		return m;
	}

	private Properties app(String appId) throws IOException {
		for (File f : files("apps", ".properties")) {
			Properties a = load(f);
			if (a.getProperty("appId", "").equals(appId))
				return a;
		}
		return null;
	}

	private List<File> files(String dir, String ext) {
		File[] fs = new File(data, dir).listFiles((d, n) -> n.endsWith(ext));
		if (fs == null)
			return List.of();
		Arrays.sort(fs);
		return Arrays.asList(fs);
	}

	private static Properties load(File f) throws IOException {
		Properties p = new Properties();
		if (f.exists())
			try (InputStream in = new FileInputStream(f)) {
				p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
			}
		return p;
	}

	private synchronized void report(String what, String device, String body) {
		String line = java.time.Instant.now() + " " + what + " device=" + device + " " + body.replaceAll("\\s*\\n\\s*", "");
		reports.add(what + "|" + device + "|" + body);
		System.out.println("[report] " + line);
		try (FileWriter w = new FileWriter(new File(data, "reports.log"), StandardCharsets.UTF_8, true)) {
			w.write(line + "\n");
		} catch (IOException e) {
			System.out.println("[report] not written: " + e);
		}
	}

	// --- helpers --------------------------------------------------------------------------------------------------

	private static void send(HttpExchange ex, int status, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		if (b.length > 0)
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
	}

	/** File bytes from offset with Content-Length (the agent refuses chunked downloads). */
	private static void sendFile(HttpExchange ex, File f, long offset) throws IOException {
		if (f == null || !f.isFile() || offset > f.length()) {
			send(ex, 404, new byte[0]);
			return;
		}
		try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
			byte[] b = new byte[(int) (f.length() - offset)];
			raf.seek(offset);
			raf.readFully(b);
			send(ex, 200, b);
		}
	}

	static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}

	private static String el(String name, String value) {
		return "<" + name + ">" + (value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")) + "</" + name + ">";
	}

	private static String strip(String xml) {
		return xml.replaceFirst("^\\s*<\\?xml[^>]*\\?>", "").replaceAll("(?s)<!--.*?-->", "").trim();
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@SafeVarargs
	private static <T> T first(T... v) {
		for (T t : v)
			if (t != null)
				return t;
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&"))
				if (!kv.isEmpty())
					m.put(URLDecoder.decode(kv.split("=", 2)[0], StandardCharsets.UTF_8),
							kv.contains("=") ? URLDecoder.decode(kv.split("=", 2)[1], StandardCharsets.UTF_8) : "");
		return m;
	}

	static String sha256(String s) {
		try {
			StringBuilder h = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
				h.append(String.format("%02x", b));
			return h.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
