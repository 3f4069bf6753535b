/*
 * All records sit in one map read and written only under the synchronized answer(); an unknown
 * call or a bad number is answered with status 400 and the exception's text.
 */
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's online server (rankings, events, tournaments, profiles; not rebuilt): a
 * plain HTTP server on loopback, on a free port, that keeps records in memory. Each call posts its
 * form fields to /name. A Set stores a record (a new objectId, or the record with the objectId sent)
 * and answers its objectId; a list answers the records of that kind for the given id, best first,
 * one line of form fields each; Own answers the caller's record; OwnRank is 1 + the number of better
 * records (0 without a record). SetRankingPointData's name is read as "player,point,trophy".
 */
public class GameServer {

	/** call, operation, kind of record, field that selects, field that orders (best first) */
	private static final String[][] CALLS = {
			{ "SetEventData", "set", "Event" },
			{ "SetEventErrorData", "set", "Event" },
			{ "SetEventPrizeFlg", "set", "Event" },
			{ "SetEventFishData", "set", "EventFish" },
			{ "SetOverallData", "set", "Overall" },
			{ "SetProfileData", "set", "Profile" },
			{ "SetRankingPointData", "set", "Total" },
			{ "SetRankingPointErrorData", "set", "Total" },
			{ "GetEventData", "list", "EventFish", "eventID", "hp" },
			{ "GetEventRankingData", "list", "Event", "eventID", "size" },
			{ "GetEventOwnData", "own", "Event" },
			{ "GetEventOwnRank", "rank", "Event", "eventID", "size" },
			{ "GetEventOwnNowRank", "nowrank", "Event", "eventID", "size" },
			{ "GetOverallData", "list", "Overall", "tournamentID", "maxLength" },
			{ "GetEventOverallOwnData", "own", "Overall" },
			{ "GetOverallOwnRank", "rank", "Overall", "tournamentID", "maxLength" },
			{ "GetProfileData", "list", "Profile", "fileName", "level" },
			{ "GetProfileOwnData", "own", "Profile" },
			{ "GetRankingPointData", "list", "Total", null, "point" },
			{ "GetRankingTorophyData", "list", "Total", null, "trophy" },
			{ "GetRankingPointDataFromID", "own", "Total" },
			{ "GetRankingPointOwnRank", "rank", "Total", null, "point" },
			{ "GetRankingTorophyOwnRank", "rank", "Total", null, "trophy" },
			{ "GetRankingPointOwnData", "own", "Total" },
			{ "GetRankingTorophyOwnData", "own", "Total" },
	};

	private final HttpServer server;
	/** objectId → record; "kind" holds its kind */
	private final Map<String, Map<String, String>> records = new LinkedHashMap<>();
	private int lastId;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String call = exchange.getRequestURI().getPath().substring(1);
			int code = 200;
			String body;
			try {
				body = answer(call, parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} catch (RuntimeException e) {
				code = 400;
				body = e.toString();
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	public String url() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String answer(String call, Map<String, String> fields) {
		if (call.equals("GetNiftyTime")) {
			return String.valueOf(System.currentTimeMillis());
		}
		if (call.equals("GetEventManagerData")) {
			LinkedHashSet<String> events = new LinkedHashSet<>();
			for (Map<String, String> r : records.values()) {
				if (r.get("kind").equals("Event")) {
					events.add(r.get("eventID"));
				}
			}
			return String.join(",", events);
		}
		if (call.equals("EventGetAllPrizeFlg")) {
			StringBuilder out = new StringBuilder();
			for (String id : fields.get("objectIds").split(",")) {
				Map<String, String> r = records.get(id);
				if (r != null) {
					out.append("eventID=").append(r.get("eventID")).append("&prize=")
							.append(r.getOrDefault("prize", "0")).append('\n');
				}
			}
			return out.toString();
		}
		String[] c = Arrays.stream(CALLS).filter(x -> x[0].equals(call)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("unknown call " + call));
		String kind = c[2];
		Map<String, String> own = records.get(fields.get("objectId"));
		if (own != null && !own.get("kind").equals(kind)) {
			own = null;
		}
		switch (c[1]) {
		case "set":
			if (own == null) {
				own = new LinkedHashMap<>();
				own.put("objectId", "r" + ++lastId);
				own.put("kind", kind);
				records.put(own.get("objectId"), own);
			}
			String objectId = own.get("objectId");
			own.putAll(fields);
			own.put("objectId", objectId);
			if (kind.equals("Total")) {
				String[] parts = (fields.get("name") + ",0,0").split(",");
				own.put("player", parts[0]);
				own.put("point", parts[1]);
				own.put("trophy", parts[2]);
			}
			return own.get("objectId");
		case "own":
			return own == null ? "" : line(own);
		case "list":
			StringBuilder out = new StringBuilder();
			for (Map<String, String> r : select(kind, c[3], fields.get(c[3]), c[4])) {
				out.append(line(r)).append('\n');
			}
			return out.toString();
		case "rank":
			if (own == null) {
				return "0";
			}
			return String.valueOf(rank(kind, c[3], fields.get(c[3]), c[4], score(own, c[4])));
		default: // nowrank
			return String.valueOf(rank(kind, c[3], fields.get(c[3]), c[4], Long.parseLong(fields.get(c[4]))));
		}
	}

	private List<Map<String, String>> select(String kind, String idField, String id, String order) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> r : records.values()) {
			if (r.get("kind").equals(kind) && (idField == null || r.get(idField).equals(id))) {
				list.add(r);
			}
		}
		list.sort((a, b) -> Long.compare(score(b, order), score(a, order)));
		return list;
	}

	private int rank(String kind, String idField, String id, String order, long score) {
		int rank = 1;
		for (Map<String, String> r : select(kind, idField, id, order)) {
			rank += score(r, order) > score ? 1 : 0;
		}
		return rank;
	}

	private static long score(Map<String, String> r, String order) {
		return Long.parseLong(r.getOrDefault(order, "0").trim());
	}

	private static String line(Map<String, String> r) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> e : r.entrySet()) {
			if (!e.getKey().equals("kind")) {
				out.append(out.length() == 0 ? "" : "&").append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
			}
		}
		return out.toString();
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}
}
