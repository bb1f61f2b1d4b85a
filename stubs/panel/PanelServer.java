/*
 * Stand-in for the IPTV panel server (an Xtream-style panel), which can't be had here.
 * It answers from the small data files in DATA_DIR, computing every answer from them, the request
 * and the clock:
 *   /player_api.php (GET query, or POST as multipart or urlencoded form): username/password, then
 *       no action: user_info + server_info; get_live_categories, get_vod_categories,
 *       get_series_categories; get_live_streams, get_vod_streams, get_series (optional
 *       category_id); get_vod_info (vod_id); get_series_info (series_id);
 *       get_simple_data_table (stream_id: the catch-up listing)
 *   /xmltv.php?username=&password=               the account's EPG as XMLTV
 *   /live|movie|series/USER/PASS/ID.EXT           the media file (.m3u8: an HLS playlist of it)
 *   /timeshift/USER/PASS/MINUTES/START/ID.ts and /streaming/timeshift.php?username=&password=
 *       &stream=&start=&duration=               catch-up playback (START is yyyy-MM-dd:HH-mm)
 *   /apk/NAME                                    the update file of data/apk/
 * EPG programmes run from local midnight in slots of each channel's length, cycling through its
 * titles, so the programme on now and the next one always exist.
 *
 * Start:    java stubs/panel/PanelServer.java PORT DATA_DIR      (e.g. 8080 stubs/panel/data)
 * In tests: PanelServer server = PanelServer.start(0, dataDir); server.port();
 */
package panel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class PanelServer {
    private static final DateTimeFormatter LISTING_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SHIFT_START = DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm");
    private static final DateTimeFormatter XMLTV_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    /** How far past now the EPG reaches. */
    private static final int EPG_HOURS_AHEAD = 6;

    private final File dataDir;
    private final List<Object> accounts, live, vod, series;
    private final Map<String, Object> categories, epg;
    private final byte[] media;
    private final ZoneId zone = ZoneId.systemDefault();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer http;

    private record Programme(int index, long start, long stop, String title, String desc) {}

    private PanelServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        accounts = list(load("accounts.json"));
        categories = map(load("categories.json"));
        live = list(load("live.json"));
        vod = list(load("vod.json"));
        series = list(load("series.json"));
        epg = map(load("epg.json"));
        media = Files.readAllBytes(new File(dataDir, "media.ts").toPath());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts the panel on the loopback address; port 0 takes a free port. */
    public static PanelServer start(int port, File dataDir) throws IOException {
        return new PanelServer(port, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java stubs/panel/PanelServer.java PORT DATA_DIR");
            System.exit(2);
        }
        PanelServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("IPTV panel stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    // ---- requests ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String[] seg = path.substring(1).split("/");
            if (path.equals("/player_api.php")) {
                playerApi(ex, p);
            } else if (path.equals("/xmltv.php")) {
                xmltv(ex, p);
            } else if (path.equals("/streaming/timeshift.php")) {
                timeshift(ex, p.get("username"), p.get("password"), p.get("stream"), p.get("start"), p.get("duration"));
            } else if (seg.length == 6 && seg[0].equals("timeshift")) {
                timeshift(ex, seg[1], seg[2], seg[5].replaceFirst("\\.ts$", ""), seg[4], seg[3]);
            } else if (seg.length == 4 && Set.of("live", "movie", "series").contains(seg[0])) {
                stream(ex, seg[0], seg[1], seg[2], seg[3]);
            } else if (seg.length == 2 && seg[0].equals("apk")) {
                apk(ex, seg[1]);
            } else {
                text(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The query parameters, plus the form fields of a POST (multipart or urlencoded). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        formFields(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                Matcher name = PART_NAME.matcher(part.substring(0, headEnd));
                if (name.find()) p.put(name.group(1), part.substring(headEnd + 4).replaceFirst("\r\n$", ""));
            }
        } else if (!body.isEmpty()) {
            formFields(body, p);
        }
        return p;
    }

    private static void formFields(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private Map<String, Object> account(String username, String password) {
        for (Object o : accounts) {
            Map<String, Object> a = map(o);
            if (str(a.get("username")).equals(username) && str(a.get("password")).equals(password)) return a;
        }
        return null;
    }

    /** An account is active until its exp_date (epoch seconds) has passed. */
    private static boolean active(Map<String, Object> account) {
        return account != null && num(account.get("exp_date")) > now();
    }

    /** Answers 401 unless the account exists and is active. */
    private boolean admitted(HttpExchange ex, String user, String pass) throws IOException {
        if (active(account(user, pass))) return true;
        text(ex, 401, "unauthorized");
        return false;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- player_api.php ------------------------------------------------------------------------

    private void playerApi(HttpExchange ex, Map<String, String> p) throws IOException {
        Map<String, Object> account = account(p.get("username"), p.get("password"));
        String action = p.getOrDefault("action", "");
        if (account == null || (!action.isEmpty() && !active(account))) {
            json(ex, 200, obj("user_info", obj("auth", 0)));  // the panel's answer to bad credentials
            return;
        }
        String categoryId = p.get("category_id");
        Object answer = switch (action) {
            case "" -> login(ex, account);
            case "get_live_categories", "get_vod_categories", "get_series_categories" ->  // the part between "get_" and "_"
                    listing(list(categories.get(action.split("_")[1])), null, "category_id", "category_name");
            case "get_live_streams" -> listing(live, categoryId, "num", "name", "stream_type", "stream_id",
                    "stream_icon", "epg_channel_id", "added", "category_id", "custom_sid", "tv_archive",
                    "direct_source", "tv_archive_duration");
            case "get_vod_streams" -> listing(vod, categoryId, "num", "name", "stream_id", "stream_icon",
                    "added", "category_id", "container_extension");
            case "get_series" -> listing(series, categoryId, "num", "name", "series_id", "cover",
                    "category_id", "last_modified");
            case "get_vod_info" -> vodInfo(p.get("vod_id"));
            case "get_series_info" -> seriesInfo(p.get("series_id"));
            case "get_simple_data_table" -> catchUpListing(p.get("stream_id"));
            default -> null;
        };
        if (answer == null) json(ex, 404, obj("error", "unknown action or id"));
        else json(ex, 200, answer);
    }

    private Map<String, Object> login(HttpExchange ex, Map<String, Object> a) {
        // Unlike a real Xtream-style panel, which reports the account's current connection count
        // in active_cons, this stub always answers "0".
        Map<String, Object> user = obj("username", a.get("username"), "password", a.get("password"), "auth", 1,
                "status", active(a) ? "Active" : "Expired", "exp_date", str(a.get("exp_date")),
                "is_trial", str(a.get("is_trial")), "active_cons", "0", "created_at", str(a.get("created_at")),
                "max_connections", str(a.get("max_connections")),
                "allowed_output_formats", a.get("allowed_output_formats"));
        String host = ex.getRequestHeaders().getFirst("Host");
        long now = now();
        Map<String, Object> server = obj("url", host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", ""),
                "port", String.valueOf(port()), "server_protocol", "http", "timezone", zone.getId(),
                "timestamp_now", now, "time_now", LISTING_TIME.format(local(now)));
        return obj("user_info", user, "server_info", server);
    }

    /**
     * The items of one category (or all), each with the given fields ("" where the data has none);
     * "num" first gives a stream's position in the whole list, as the panel numbers them.
     */
    private static List<Object> listing(List<Object> items, String categoryId, String... keys) {
        List<Object> out = new ArrayList<>();
        for (int n = 0; n < items.size(); n++) {
            Map<String, Object> item = map(items.get(n));
            if (categoryId != null && !categoryId.isEmpty() && !categoryId.equals(str(item.get("category_id")))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : keys) row.put(key, key.equals("num") ? (Object) (n + 1) : item.getOrDefault(key, ""));
            out.add(row);
        }
        return out;
    }

    private Object vodInfo(String vodId) {
        Map<String, Object> movie = find(vod, "stream_id", vodId);
        if (movie == null) return null;
        Map<String, Object> info = obj("o_name", movie.get("name"), "movie_image", str(movie.get("stream_icon")));
        copy(movie, info, "genre", "plot", "cast", "rating", "director", "releasedate",
                "youtube_trailer", "tmdb_id", "duration_secs");
        return obj("info", info);
    }

    private Object seriesInfo(String seriesId) {
        Map<String, Object> show = find(series, "series_id", seriesId);
        if (show == null) return null;
        Map<String, Object> info = copy(show, obj("name", show.get("name"), "cover", str(show.get("cover"))),
                "plot", "cast", "director", "genre", "releaseDate", "rating", "youtube_trailer");
        List<Object> seasons = new ArrayList<>();
        Map<String, Object> episodes = new LinkedHashMap<>();
        for (Object s : list(show.get("seasons"))) {
            Map<String, Object> season = map(s);
            String number = str(season.get("season_number"));
            List<Object> eps = list(season.get("episodes"));
            seasons.add(copy(season, obj("season_number", number, "episode_count", String.valueOf(eps.size())),
                    "name", "air_date", "overview"));
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < eps.size(); i++) {
                Map<String, Object> e = map(eps.get(i));
                long secs = num(e.get("duration_secs"));
                Map<String, Object> epInfo = copy(e, obj("name", e.get("name"), "movie_image", str(e.get("movie_image")),
                        "duration_secs", String.valueOf(secs),
                        "duration", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60)),
                        "plot", "releasedate", "rating");
                String title = String.format("%s - S%02dE%02d - %s", show.get("name"), num(number), i + 1, e.get("name"));
                out.add(obj("id", str(e.get("id")), "episode_num", i + 1, "title", title,
                        "container_extension", str(e.get("container_extension")), "custom_sid", "",
                        "added", str(show.get("last_modified")), "season", num(number), "direct_source", "",
                        "info", epInfo));
            }
            episodes.put(number, out);
        }
        return obj("seasons", seasons, "info", info, "episodes", episodes);
    }

    /** The channel's programmes, titles and descriptions in Base64, as the catch-up screen reads them. */
    private Object catchUpListing(String streamId) {
        Map<String, Object> channel = find(live, "stream_id", streamId);
        if (channel == null) return null;
        String epgId = str(channel.get("epg_channel_id"));
        long now = now();
        List<Object> out = new ArrayList<>();
        for (Programme pr : programmes(epgId, now)) {
            out.add(obj("id", streamId + "_" + pr.index(), "channel_id", epgId,
                    "title", base64(pr.title()), "description", base64(pr.desc()),
                    "start", LISTING_TIME.format(local(pr.start())), "end", LISTING_TIME.format(local(pr.stop())),
                    "start_timestamp", String.valueOf(pr.start()), "stop_timestamp", String.valueOf(pr.stop()),
                    "now_playing", pr.start() <= now && now < pr.stop() ? 1 : 0,
                    "has_archive", inArchive(channel, pr.start(), now) ? 1 : 0));
        }
        return obj("epg_listings", out);
    }

    /** A programme can be replayed once it has started, for the channel's tv_archive_duration days. */
    private static boolean inArchive(Map<String, Object> channel, long start, long now) {
        return num(channel.get("tv_archive")) == 1 && start <= now
                && start >= now - num(channel.get("tv_archive_duration")) * 86400;
    }

    // ---- EPG -------------------------------------------------------------------------------------

    /** From local midnight to EPG_HOURS_AHEAD past now, slot after slot, cycling through the titles. */
    private List<Programme> programmes(String epgId, long now) {
        List<Programme> out = new ArrayList<>();
        if (!(epg.get(epgId) instanceof Map)) return out;
        Map<String, Object> channel = map(epg.get(epgId));
        List<Object> titles = list(channel.get("programmes"));
        long slot = num(channel.get("slot_minutes")) * 60;
        long midnight = local(now).toLocalDate().atStartOfDay(zone).toEpochSecond();
        for (int k = 0; !titles.isEmpty() && midnight + k * slot < now + EPG_HOURS_AHEAD * 3600L; k++) {
            Map<String, Object> t = map(titles.get(k % titles.size()));
            out.add(new Programme(k, midnight + k * slot, midnight + (k + 1) * slot, str(t.get("title")), str(t.get("desc"))));
        }
        return out;
    }

    private void xmltv(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!admitted(ex, p.get("username"), p.get("password"))) return;
        long now = now();
        StringBuilder channels = new StringBuilder(), progs = new StringBuilder();
        Set<String> seen = new HashSet<>();
        for (Object o : live) {
            Map<String, Object> s = map(o);
            String id = str(s.get("epg_channel_id"));
            if (!epg.containsKey(id) || !seen.add(id)) continue;
            channels.append("  <channel id=\"").append(xml(id)).append("\"><display-name>")
                    .append(xml(str(s.get("name")))).append("</display-name></channel>\n");
            for (Programme pr : programmes(id, now)) {
                progs.append("  <programme start=\"").append(XMLTV_TIME.format(local(pr.start())))
                        .append("\" stop=\"").append(XMLTV_TIME.format(local(pr.stop())))
                        .append("\" channel=\"").append(xml(id)).append("\"><title>").append(xml(pr.title()))
                        .append("</title><desc>").append(xml(pr.desc())).append("</desc></programme>\n");
            }
        }
        String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"panel stand-in\">\n"
                + channels + progs + "</tv>\n";
        send(ex, 200, "application/xml; charset=utf-8", doc.getBytes(UTF_8));
    }

    // ---- streams -------------------------------------------------------------------------------

    private void stream(HttpExchange ex, String kind, String user, String pass, String file) throws IOException {
        if (!admitted(ex, user, pass)) return;
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? file : file.substring(0, dot);
        boolean known = switch (kind) {
            case "live" -> find(live, "stream_id", id) != null;
            case "movie" -> find(vod, "stream_id", id) != null;
            default -> episode(id) != null;
        };
        // Every known live channel, movie or episode gets the same media.ts bytes, and any
        // extension other than .m3u8 gets them as MPEG-TS. A real panel serves each id's own
        // content, and serves movies and episodes in their own container.
        if (!known) text(ex, 404, "no such stream");
        else if (file.endsWith(".m3u8")) send(ex, 200, "application/vnd.apple.mpegurl", playlist(id + ".ts"));
        else send(ex, 200, "video/mp2t", media);
    }

    private Map<String, Object> episode(String id) {
        for (Object s : series) {
            for (Object season : list(map(s).get("seasons"))) {
                Map<String, Object> e = find(list(map(season).get("episodes")), "id", id);
                if (e != null) return e;
            }
        }
        return null;
    }

    private static byte[] playlist(String segment) {
        return ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n"
                + segment + "\n#EXT-X-ENDLIST\n").getBytes(UTF_8);
    }

    /** Catch-up playback: START (yyyy-MM-dd:HH-mm, panel time) must lie in the channel's archive. */
    private void timeshift(HttpExchange ex, String user, String pass, String streamId, String start, String minutes)
            throws IOException {
        if (!admitted(ex, user, pass)) return;
        Map<String, Object> channel = find(live, "stream_id", streamId);
        if (channel == null) {
            text(ex, 404, "no such stream");
            return;
        }
        long from;
        try {
            from = LocalDateTime.parse(String.valueOf(start), SHIFT_START).atZone(zone).toEpochSecond();
            if (Long.parseLong(String.valueOf(minutes)) <= 0) throw new NumberFormatException(minutes);
        } catch (DateTimeParseException | NumberFormatException e) {
            text(ex, 400, "bad start or duration");
            return;
        }
        // Catch-up answers with the same media.ts bytes whatever START and duration ask for. A
        // real panel replays that channel's recorded span.
        if (!inArchive(channel, from, now())) text(ex, 404, "not in the archive");
        else send(ex, 200, "video/mp2t", media);
    }

    private void apk(HttpExchange ex, String name) throws IOException {
        File file = new File(new File(dataDir, "apk"), name);
        if (name.startsWith(".") || !file.isFile()) text(ex, 404, "not found");
        else send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    // ---- answers -------------------------------------------------------------------------------

    private static void json(HttpExchange ex, int code, Object value) throws IOException {
        StringBuilder b = new StringBuilder();
        writeJson(value, b);
        send(ex, code, "application/json; charset=utf-8", b.toString().getBytes(UTF_8));
    }

    private static void text(HttpExchange ex, int code, String message) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", message.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    // ---- small helpers -------------------------------------------------------------------------

    private Object load(String name) throws IOException {
        return new JsonReader(Files.readString(new File(dataDir, name).toPath())).value();
    }

    private ZonedDateTime local(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(zone);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** Copies those of the keys that the source has. */
    private static Map<String, Object> copy(Map<String, Object> from, Map<String, Object> to, String... keys) {
        for (String key : keys) if (from.containsKey(key)) to.put(key, from.get(key));
        return to;
    }

    private static Map<String, Object> find(List<Object> items, String key, String id) {
        for (Object o : items) if (id != null && str(map(o).get(key)).equals(id)) return map(o);
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? List.of() : (List<Object>) o;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private static long num(Object o) {
        return o instanceof Number n ? n.longValue() : str(o).isEmpty() ? 0 : Long.parseLong(str(o));
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void writeJson(Object v, StringBuilder b) {
        if (v instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                writeJson(String.valueOf(e.getKey()), b);
                b.append(':');
                writeJson(e.getValue(), b);
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List<?> l) {
            b.append('[');
            for (int i = 0; i < l.size(); i++) {
                if (i > 0) b.append(',');
                writeJson(l.get(i), b);
            }
            b.append(']');
        } else if (v instanceof String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v);  // numbers, booleans, null
        }
    }

    /** Reads the data files: objects, arrays, strings, numbers, true, false and null. */
    private static final class JsonReader {
        private final String s;
        private int i;

        JsonReader(String s) {
            this.s = s;
        }

        Object value() {
            char c = peek();
            if (c == '"') return string();
            if (c == '{' || c == '[') {
                i++;
                char close = c == '{' ? '}' : ']';
                Map<String, Object> object = new LinkedHashMap<>();
                List<Object> array = new ArrayList<>();
                while (peek() != close) {
                    if (c == '[') {
                        array.add(value());
                    } else {
                        String key = string();
                        expect(':');
                        object.put(key, value());
                    }
                    if (peek() == ',') i++;
                }
                i++;
                return c == '{' ? object : array;
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            return switch (word) {
                case "true" -> true;
                case "false" -> false;
                case "null" -> null;
                default -> word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            };
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else if ("nrtbf".indexOf(c) >= 0) {
                    c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                }
            }
            return b.toString();
        }

        private char peek() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        private void expect(char c) {
            if (peek() != c) throw new IllegalArgumentException("expected " + c + " at " + i + " of the data");
            i++;
        }
    }
}
