/*
 * Stands for the servers the app talks to, which can't be had here: the stats feed
 * (stats.example and stats-service.example, /ws/stats_json.aspx?metodo=...), the player pictures
 * (stats-provider.example), the placeholder picture (apps.app-backend.example), the news feed and
 * its photos (wap.example), and a plain ad server (adserver.example XML-RPC openads.view,
 * ads.example impression log). One in-process HTTP server on a free loopback port answers them all
 * by Host and path; the app's URLs stay as written, proxyTo(port) points the JVM's
 * http.proxyHost/http.proxyPort at it. The impression log's client (Apache DefaultHttpClient) ignores
 * the proxy: the JVM's hosts file (stubs/standin/hosts) maps ads.example to 127.0.0.1, where the
 * stand-in also listens on port 80 when it can. Every answer is computed from the request and the data file
 * stubs/standin/data.json (read relative to the working directory, the project root); games are
 * placed by day offset from the stand-in's today.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Servers {
	private static final DateTimeFormatter FEED_DAY = DateTimeFormatter.ofPattern("y-M-d");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final DateTimeFormatter START = DateTimeFormatter.ofPattern("dd/MM/yyyy h:mm:ss a", Locale.US);
	private static final String JSON = "application/json; charset=utf-8";

	/** One answer: status, content type and body. */
	private record Reply(int code, String type, byte[] body) {}

	/** One game of data.json, dated from the stand-in's today. */
	private static final class Game {
		int id, t1, t2, h1, h2, e1, e2;
		LocalDate date;
		LocalTime time;
		String l1, l2, tv; // line scores (null before the game): a digit per inning, x = not played
		JSONObject live, plays;

		boolean started() { return l1 != null; }
		boolean finished() { return started() && live == null; }
		int innings() { return started() ? Math.max(l1.length(), l2.length()) : 0; }
		/** Team 1 bats in the top half: while its line is longer the game is in an "Alta". */
		String parte() { return live == null ? "" : (l1.length() > l2.length() ? "Alta" : "Baja"); }
		String status() { return live != null ? "En juego" : started() ? "Finalizado" : ""; }
	}

	private final Path dir;
	private final LocalDate today;
	private final JSONObject data;
	private final Map<Integer, JSONObject> teams = new LinkedHashMap<>();
	private final Map<Integer, JSONObject> players = new LinkedHashMap<>();
	private final List<Game> games = new ArrayList<>();
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private final AtomicInteger adViews = new AtomicInteger();
	private final HttpServer http;
	private HttpServer http80; // the same answers on 127.0.0.1:80, for clients that ignore the proxy (see hosts)
	private final ExecutorService pool;

	private Servers(Path dir, LocalDate today) throws IOException, JSONException {
		this.dir = dir;
		this.today = today;
		data = new JSONObject(new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
		for (JSONObject t : list(data.getJSONArray("teams")))
			teams.put(t.getInt("id"), t);
		for (JSONObject p : list(data.getJSONArray("players")))
			players.put(p.getInt("id"), p);
		for (JSONObject o : list(data.getJSONArray("games"))) {
			Game g = new Game();
			g.id = o.getInt("id");
			g.date = today.plusDays(o.getInt("day"));
			g.time = LocalTime.parse(o.getString("time"));
			g.t1 = o.getInt("t1");
			g.t2 = o.getInt("t2");
			g.tv = o.optString("tv", "");
			JSONArray line = o.optJSONArray("line"), h = o.optJSONArray("h"), e = o.optJSONArray("e");
			if (line != null) {
				g.l1 = line.getString(0);
				g.l2 = line.getString(1);
				g.h1 = h.getInt(0);
				g.h2 = h.getInt(1);
				g.e1 = e.getInt(0);
				g.e2 = e.getInt(1);
			}
			g.live = o.optJSONObject("live");
			g.plays = o.optJSONObject("plays");
			games.add(g);
		}
		games.sort(Comparator.comparing((Game g) -> g.date).thenComparing(g -> g.time).thenComparingInt(g -> g.id));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
		try {
			http80 = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			http80.createContext("/", this::handle);
			http80.setExecutor(pool);
			http80.start();
		} catch (IOException e) {
			http80 = null; // port 80 taken or not allowed: those clients then fail as with no network
		}
	}

	/** Starts the stand-in on a free loopback port, data from stubs/standin under the working directory, today = now. */
	public static Servers start() {
		return start(Paths.get("stubs", "standin"), LocalDate.now());
	}

	/** Starts the stand-in with its data folder and its "today" (the day offsets of data.json count from it). */
	public static Servers start(Path dataDir, LocalDate today) {
		try {
			return new Servers(dataDir, today);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad " + dataDir.resolve("data.json") + ": " + e.getMessage(), e);
		}
	}

	/** Starts the stand-in and points the JVM's plain HTTP proxy at it. */
	public static Servers startAsProxy() {
		Servers s = start();
		proxyTo(s.port());
		return s;
	}

	/** Points plain HttpURLConnection traffic at the stand-in: http.proxyHost=127.0.0.1, http.proxyPort=port. */
	public static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Requests seen so far, as "METHOD host/path?query", oldest first. */
	public List<String> requests() {
		return new ArrayList<>(requests);
	}

	public void stop() {
		http.stop(0);
		if (http80 != null)
			http80.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply r;
		try {
			URI u = ex.getRequestURI();
			String host = u.getHost() != null ? u.getHost() : ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = u.getPath() == null ? "/" : u.getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			requests.add(ex.getRequestMethod() + " " + host + path + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()));
			r = route(host, path, query(u.getRawQuery()), new String(body, StandardCharsets.UTF_8));
		} catch (Exception e) {
			r = text(500, e.toString());
		}
		ex.getResponseHeaders().set("Content-Type", r.type());
		ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
		if (r.body().length > 0)
			try (OutputStream os = ex.getResponseBody()) {
				os.write(r.body());
			}
		ex.close();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String p : raw.split("&")) {
				int eq = p.indexOf('=');
				String k = eq < 0 ? p : p.substring(0, eq);
				q.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private Reply route(String host, String path, Map<String, String> q, String body) throws Exception {
		switch (host) {
		case "stats.example":
		case "stats-service.example":
			return path.equals("/ws/stats_json.aspx") ? stats(q) : notFound(host + path);
		case "stats-provider.example":
			return path.startsWith("/images/Players/") ? picture(path.substring(16), players.values(), "Picture") : notFound(path);
		case "apps.app-backend.example":
			return path.equals("/Beisbol2013/" + data.getString("placeholder")) ? file(data.getString("placeholder")) : notFound(path);
		case "wap.example":
			if (path.equals("/noticias-json.php"))
				return json(news());
			return path.startsWith("/fotos/") ? picture(path.substring(7), list(data.getJSONArray("news")), "foto") : notFound(path);
		case "adserver.example":
			return path.equals("/adserver/www/delivery/axmlrpc.php") ? adView(body) : notFound(path);
		case "ads.example":
			if (!path.equals("/www/delivery/lg.php"))
				return notFound(path);
			return banner(q.get("bannerid")) != null ? new Reply(200, "text/plain", new byte[0]) : notFound("banner " + q.get("bannerid"));
		case "127.0.0.1":
		case "localhost":
			return path.startsWith("/banners/") ? picture(path.substring(9), banners(), "image") : notFound(path);
		default:
			return notFound(host);
		}
	}

	private Reply stats(Map<String, String> q) throws Exception {
		String m = q.getOrDefault("metodo", "");
		switch (m) {
		case "Games": {
			LocalDate d = day(q.get("gameDate"));
			if (d == null)
				return text(400, "gameDate yyyy-MM-dd");
			JSONArray a = new JSONArray();
			for (Game g : games)
				if (g.date.equals(d))
					a.put(gameJson(g));
			return json(a);
		}
		case "Positions": {
			LocalDate d = day(q.get("positionDate"));
			return d == null ? text(400, "positionDate yyyy-MM-dd") : json(season(q) ? positions(d) : new JSONArray());
		}
		case "Calendar": {
			JSONArray a = new JSONArray();
			if (season(q))
				for (Game g : games)
					a.put(calendarJson(g));
			return json(a);
		}
		case "Leaders":
			return json(season(q) ? leaders() : new JSONArray());
		case "Innings":
		case "Alineacion": {
			Game g = game(q.get("gameId"));
			if (g == null)
				return notFound("game " + q.get("gameId"));
			return json(m.equals("Innings") ? new JSONArray().put(innings(g)) : lineups(g));
		}
		case "Jugador": {
			JSONObject p = players.get(integer(q.get("playerId")));
			return p == null ? notFound("player " + q.get("playerId")) : json(player(p));
		}
		default:
			return notFound("metodo " + m);
		}
	}

	private JSONObject gameJson(Game g) throws JSONException {
		return new JSONObject().put("GameId", String.valueOf(g.id)).put("IdTeam1", g.t1).put("IdTeam2", g.t2)
				.put("NameTeam1", team(g.t1).getString("short")).put("NameTeam2", team(g.t2).getString("short"))
				.put("runsTeam1", String.valueOf(runs(g.l1))).put("runsTeam2", String.valueOf(runs(g.l2)))
				.put("hitsTeam1", String.valueOf(g.h1)).put("hitsTeam2", String.valueOf(g.h2))
				.put("ErrorsTeam1", String.valueOf(g.e1)).put("ErrorsTeam2", String.valueOf(g.e2))
				.put("Inning", g.started() ? String.valueOf(g.innings()) : "").put("Status", g.status()).put("TVName", g.tv)
				.put("StartDate", START.format(g.date.atTime(g.time))).put("Stadium", team(g.t2).getString("stadium"))
				.put("Parte", g.parte());
	}

	private JSONObject calendarJson(Game g) throws JSONException {
		String n1 = team(g.t1).getString("short"), n2 = team(g.t2).getString("short");
		return new JSONObject().put("City", team(g.t2).getString("city")).put("Description", n1 + " en " + n2)
				.put("GameId", g.id).put("IdTeam1", g.t1).put("IdTeam2", g.t2).put("NameTeam1", n1).put("NameTeam2", n2)
				.put("RunsTeam1", g.started() ? String.valueOf(runs(g.l1)) : "")
				.put("RunsTeam2", g.started() ? String.valueOf(runs(g.l2)) : "")
				.put("StartDate", START.format(g.date.atTime(g.time))).put("Status", g.status());
	}

	/** Standings from the games finished up to the date: best pct first, games behind the leader. */
	private JSONArray positions(LocalDate upTo) throws JSONException {
		Map<Integer, int[]> wl = new LinkedHashMap<>();
		for (int id : teams.keySet())
			wl.put(id, new int[2]);
		for (Game g : games)
			if (g.finished() && !g.date.isAfter(upTo)) {
				boolean first = runs(g.l1) > runs(g.l2);
				wl.get(first ? g.t1 : g.t2)[0]++;
				wl.get(first ? g.t2 : g.t1)[1]++;
			}
		List<Integer> order = new ArrayList<>(wl.keySet());
		order.sort(Comparator.comparingDouble((Integer id) -> -pct(wl.get(id)))
				.thenComparingInt(id -> -wl.get(id)[0]).thenComparingInt(id -> wl.get(id)[1]));
		int[] lead = wl.get(order.get(0));
		JSONArray a = new JSONArray();
		for (int id : order) {
			int[] r = wl.get(id);
			double gb = ((lead[0] - r[0]) + (r[1] - lead[1])) / 2.0;
			a.put(new JSONObject().put("TeamId", id).put("NickName", team(id).getString("short"))
					.put("G", String.valueOf(r[0] + r[1])).put("W", String.valueOf(r[0])).put("L", String.valueOf(r[1]))
					.put("pct", String.format(Locale.US, "%.3f", pct(r)).replaceFirst("^0", ""))
					.put("Diff", gb <= 0 ? "-" : String.format(Locale.US, "%.1f", gb)));
		}
		return a;
	}

	private static double pct(int[] wl) {
		return wl[0] + wl[1] == 0 ? 0 : (double) wl[0] / (wl[0] + wl[1]);
	}

	/** Per category, every player with that value, best first (lowest first where the category says so). */
	private JSONArray leaders() throws JSONException {
		JSONArray cats = data.getJSONArray("leaders"), a = new JSONArray();
		for (int i = 0; i < cats.length(); i++) {
			JSONObject c = cats.getJSONObject(i);
			String stat = c.getString("stat");
			List<JSONObject> ps = new ArrayList<>();
			for (JSONObject p : players.values())
				if (p.getJSONObject("stats").has(stat))
					ps.add(p);
			Comparator<JSONObject> byValue = Comparator.comparingDouble(p -> Double.parseDouble(p.optJSONObject("stats").optString(stat)));
			ps.sort((c.optBoolean("lowest") ? byValue : byValue.reversed()).thenComparing(p -> p.optString("LastName")));
			JSONArray js = new JSONArray();
			for (JSONObject p : ps) {
				js.put(new JSONObject().put("PlayerId", p.getInt("id")).put("TeamId", p.getInt("team"))
						.put("Name", p.getString("Name")).put("LastName", p.getString("LastName"))
						.put("Value", p.getJSONObject("stats").getString(stat)).put("Picture", p.getString("Picture"))
						.put("TeamName", team(p.getInt("team")).getString("name")));
			}
			a.put(new JSONObject().put("Categoria", c.getString("Categoria")).put("Jugadores", js));
		}
		return a;
	}

	/** The game's detail: line score I1..I20, totals, count, bases, batter/pitcher, comments by half inning. */
	private JSONObject innings(Game g) throws JSONException {
		JSONObject o = new JSONObject();
		JSONObject live = g.live != null ? g.live : new JSONObject();
		int side = battingSide(g);
		int batter = live.optInt("batter", firstOf(side == 1 ? g.t1 : g.t2, false));
		int pitcher = live.optInt("pitcher", firstOf(side == 1 ? g.t2 : g.t1, true));
		o.put("GameId", g.id).put("Team1Id", g.t1).put("Team2Id", g.t2)
				.put("ShortNameTeam1", team(g.t1).getString("short")).put("ShortNameTeam2", team(g.t2).getString("short"));
		for (int i = 1; i <= 20; i++) {
			o.put("I" + i + "Team1", inning(g.l1, i));
			o.put("I" + i + "Team2", inning(g.l2, i));
		}
		o.put("RunsTeam1", String.valueOf(runs(g.l1))).put("RunsTeam2", String.valueOf(runs(g.l2)))
				.put("HitsTeam1", String.valueOf(g.h1)).put("HitsTeam2", String.valueOf(g.h2))
				.put("ErrorsTeam1", String.valueOf(g.e1)).put("ErrorsTeam2", String.valueOf(g.e2))
				.put("B", String.valueOf(live.optInt("b"))).put("K", String.valueOf(live.optInt("k")))
				.put("O", String.valueOf(live.optInt("o"))).put("Inning", g.started() ? String.valueOf(g.innings()) : "")
				.put("Parte", g.parte());
		JSONArray bases = live.optJSONArray("bases");
		String[] names = {"FirstBasePlayerId", "SecondBasePlayerId", "ThirdBasePlayerId"};
		for (int i = 0; i < 3; i++)
			o.put(names[i], String.valueOf(bases == null ? 0 : bases.getInt(i)));
		return o.put("CurrentBatterId", batter).put("CurrentPitcherId", pitcher).put("Stadium", team(g.t2).getString("stadium"))
				.put("Comentarios", comments(g, batter, pitcher));
	}

	/** Side at bat: the live half, else the last half played, else team 1 (top of the first). */
	private static int battingSide(Game g) {
		if (g.live != null)
			return g.parte().equals("Alta") ? 1 : 2;
		if (!g.started())
			return 1;
		int n = g.l2.length();
		return n == g.innings() && g.l2.charAt(n - 1) != 'x' ? 2 : 1;
	}

	/** Half innings newest first: the data's plays for it, the runs it scored and the score after it. */
	private JSONArray comments(Game g, int batter, int pitcher) throws JSONException {
		List<JSONObject> halves = new ArrayList<>();
		int[] score = new int[2];
		for (int i = 1; i <= g.innings(); i++)
			for (int side = 1; side <= 2; side++) {
				String l = side == 1 ? g.l1 : g.l2;
				if (i > l.length() || l.charAt(i - 1) == 'x')
					continue;
				int r = l.charAt(i - 1) - '0';
				score[side - 1] += r;
				String title = (side == 1 ? "Alta " : "Baja ") + i;
				JSONArray lines = new JSONArray();
				JSONArray plays = g.plays == null ? null : g.plays.optJSONArray(title);
				for (int j = 0; plays != null && j < plays.length(); j++)
					lines.put(plays.getString(j));
				if (g.live != null && i == g.innings() && title.startsWith(g.parte()))
					lines.put("Al bate " + fullName(batter) + ", lanza " + fullName(pitcher) + ".");
				String who = team(side == 1 ? g.t1 : g.t2).getString("short");
				lines.put(r == 0 ? who + ": sin carreras." : who + ": " + r + (r == 1 ? " carrera." : " carreras."));
				lines.put("Pizarra: " + team(g.t1).getString("short") + " " + score[0] + ", "
						+ team(g.t2).getString("short") + " " + score[1] + ".");
				halves.add(0, new JSONObject().put("Inning", title).put("Resume", lines));
			}
		return new JSONArray(halves);
	}

	/** The two teams of the game, team 1 first, each with its players (batters, then pitchers). */
	private JSONArray lineups(Game g) throws JSONException {
		JSONArray a = new JSONArray();
		for (int t : new int[] {g.t1, g.t2}) {
			JSONArray js = new JSONArray();
			for (boolean pitchers : new boolean[] {false, true})
				for (JSONObject p : players.values())
					if (p.getInt("team") == t && p.getString("Position").equals("P") == pitchers)
						js.put(new JSONObject().put("Id", String.valueOf(p.getInt("id"))).put("Nombre", fullName(p.getInt("id")))
								.put("AVG", p.getJSONObject("stats").optString("AVG", "-")));
			a.put(new JSONObject().put("EquipoID", t).put("Jugadores", js));
		}
		return a;
	}

	/** "Datos Personales" (one entry) and "Estadisticas" (batting or pitching values in the data's order, then Bats and T). */
	private JSONObject player(JSONObject p) throws JSONException {
		JSONObject d = new JSONObject().put("PlayerId", p.getInt("id")).put("TeamId", p.getInt("team"));
		for (String k : new String[] {"Name", "LastName", "Position", "Height", "Weight", "Birthdate", "Birthplace", "Picture"})
			d.put(k, p.getString(k));
		JSONArray order = data.getJSONArray(p.getString("Position").equals("P") ? "pitching" : "batting");
		JSONObject stats = p.getJSONObject("stats");
		JSONArray st = new JSONArray();
		for (int i = 0; i < order.length(); i++)
			if (stats.has(order.getString(i)))
				st.put(new JSONObject().put("Nombre", order.getString(i)).put("Valor", stats.getString(order.getString(i))));
		st.put(new JSONObject().put("Nombre", "Bats").put("Valor", p.getString("Bats")));
		st.put(new JSONObject().put("Nombre", "T").put("Valor", p.getString("T")));
		return new JSONObject().put("Datos Personales", new JSONArray().put(d)).put("Estadisticas", st);
	}

	/** News newest first, dated from the stand-in's today; photos on wap.example/fotos/. */
	private JSONArray news() throws JSONException {
		List<JSONObject> ns = list(data.getJSONArray("news"));
		ns.sort(Comparator.comparingInt((JSONObject n) -> -n.optInt("day")).thenComparingInt(n -> n.optInt("id")));
		JSONArray a = new JSONArray();
		for (JSONObject n : ns)
			a.put(new JSONObject().put("id", n.getInt("id")).put("fecha", DAY.format(today.plusDays(n.getInt("day"))))
					.put("categoria", n.getString("categoria")).put("titulo", n.getString("titulo"))
					.put("resumen", n.getString("resumen")).put("foto", "http://wap.example/fotos/" + n.getString("foto"))
					.put("link", n.getString("link")));
		return a;
	}

	/** XML-RPC openads.view: the banner of the zone named in the call ("zone: N"), every value a string. */
	private Reply adView(String call) throws JSONException {
		Matcher method = Pattern.compile("<methodName>\\s*([^<\\s]+)\\s*</methodName>").matcher(call);
		Matcher zone = Pattern.compile("zone:\\s*(\\d+)").matcher(call);
		if (!method.find() || !method.group(1).equals("openads.view"))
			return fault(1, "unknown method");
		if (!zone.find())
			return fault(2, "no zone in the call");
		JSONObject b = banner(data.getJSONObject("ads").getJSONObject("zones").optString(zone.group(1), null));
		if (b == null)
			return fault(3, "no banner for zone " + zone.group(1));
		String image = b.getString("image");
		String[] v = {"bannerid", b.getString("bannerid"), "campaignid", b.getString("campaignid"), "zoneid", zone.group(1),
				"clickUrl", b.getString("clickUrl"), "logUrl", "cb=" + adViews.incrementAndGet(),
				"bannerContent", "http://127.0.0.1:" + port() + "/banners/" + image, "width", b.getString("width"),
				"height", b.getString("height"), "contenttype", image.substring(image.lastIndexOf('.') + 1)};
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><methodResponse><params><param><value><struct>");
		for (int i = 0; i < v.length; i += 2)
			x.append("<member><name>").append(v[i]).append("</name><value><string>").append(xml(v[i + 1]))
					.append("</string></value></member>");
		x.append("</struct></value></param></params></methodResponse>");
		return new Reply(200, "text/xml; charset=utf-8", x.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Reply fault(int code, String why) {
		String x = "<?xml version=\"1.0\"?><methodResponse><fault><value><struct><member><name>faultCode</name><value><int>" + code
				+ "</int></value></member><member><name>faultString</name><value><string>" + xml(why)
				+ "</string></value></member></struct></value></fault></methodResponse>";
		return new Reply(200, "text/xml; charset=utf-8", x.getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject banner(String id) throws JSONException {
		for (JSONObject b : banners())
			if (b.getString("bannerid").equals(id))
				return b;
		return null;
	}

	private List<JSONObject> banners() throws JSONException {
		return list(data.getJSONObject("ads").getJSONArray("banners"));
	}

	/** A picture file of this folder, served only under a name the data gives it (field of one of the entries). */
	private Reply picture(String name, Iterable<JSONObject> entries, String field) throws IOException {
		for (JSONObject e : entries)
			if (!name.isEmpty() && name.equals(e.optString(field)))
				return file(name);
		return notFound(name);
	}

	private Reply file(String name) throws IOException {
		Path f = dir.resolve(name).normalize();
		if (!f.startsWith(dir.normalize()) || !Files.isRegularFile(f))
			return notFound(name);
		String type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "image/jpeg";
		return new Reply(200, type, Files.readAllBytes(f));
	}

	private JSONObject team(int id) {
		JSONObject t = teams.get(id);
		if (t == null)
			throw new IllegalStateException("data.json: no team " + id);
		return t;
	}

	private Game game(String id) {
		Integer n = integer(id);
		for (Game g : games)
			if (n != null && g.id == n)
				return g;
		return null;
	}

	/** First player of the team that is (or is not) a pitcher; 0 when there is none. */
	private int firstOf(int team, boolean pitcher) {
		for (JSONObject p : players.values())
			if (p.optInt("team") == team && p.optString("Position").equals("P") == pitcher)
				return p.optInt("id");
		return 0;
	}

	private String fullName(int id) {
		JSONObject p = players.get(id);
		return p == null ? "" : p.optString("Name") + " " + p.optString("LastName");
	}

	private boolean season(Map<String, String> q) {
		return String.valueOf(data.optInt("seasonId")).equals(q.get("seasonId"));
	}

	private static LocalDate day(String s) {
		try {
			return s == null ? null : LocalDate.parse(s.trim(), FEED_DAY);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static Integer integer(String s) {
		try {
			return s == null ? null : Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static int runs(String line) {
		int r = 0;
		for (int i = 0; line != null && i < line.length(); i++)
			if (Character.isDigit(line.charAt(i)))
				r += line.charAt(i) - '0';
		return r;
	}

	/** Inning i of a line score as the feed gives it: the runs, "X" for a half not played, "" past the end. */
	private static String inning(String line, int i) {
		if (line == null || i > line.length())
			return "";
		char c = line.charAt(i - 1);
		return Character.isDigit(c) ? String.valueOf(c) : "X";
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.getJSONObject(i));
		return l;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** JSON with every non-ASCII character as \\uXXXX, so the app's readers decode it whatever their charset. */
	private static Reply json(Object v) {
		StringBuilder b = new StringBuilder();
		for (char c : v.toString().toCharArray())
			if (c < 128)
				b.append(c);
			else
				b.append(String.format("\\u%04x", (int) c));
		return new Reply(200, JSON, b.toString().getBytes(StandardCharsets.US_ASCII));
	}

	private static Reply text(int code, String s) {
		return new Reply(code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply notFound(String what) {
		return text(404, "not found: " + what);
	}
}
