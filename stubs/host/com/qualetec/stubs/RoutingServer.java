/*
 * Stand-in for the transit routing server that the app's ApiController calls. It answers
 * /traffic_state/near_transport_stops and /travel/calculate from the made-up stations and lines
 * in network.json (a classpath resource next to this class), on 127.0.0.1 only.
 */
package com.qualetec.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoutingServer {

    static final double WALK_REACH = 800, TRANSFER_WALK = 300;     // metres
    static final double WALK_SPEED = 80, BUS_SPEED = 300, BRT_SPEED = 500; // metres per minute
    static final double EARTH_RADIUS = 6371000;

    record Station(String name, String street, double lat, double lon, boolean brt) {}
    record Line(String name, boolean brt, List<Station> stops) {
        double speed() { return brt ? BRT_SPEED : BUS_SPEED; }
        double ride(int from, int to) { // along the line, summing consecutive gaps
            double d = 0;
            for (int k = Math.min(from, to); k < Math.max(from, to); k++) d += dist(stops.get(k), stops.get(k + 1));
            return d;
        }
    }

    private static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;
        BadRequest(String message) { super(message); }
    }

    private static final List<Station> STATIONS = new ArrayList<>();
    private static final List<Line> LINES = new ArrayList<>();

    static {
        try (InputStream in = RoutingServer.class.getResourceAsStream("network.json")) {
            if (in == null) throw new IllegalStateException("network.json not found next to RoutingServer");
            JSONObject net = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray lines = net.getJSONArray("lines");
            Map<String, Boolean> brtByName = new HashMap<>();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                JSONArray names = l.getJSONArray("stations");
                for (int k = 0; k < names.length(); k++) brtByName.merge(names.getString(k), l.getBoolean("brt"), Boolean::logicalOr);
            }
            Map<String, Station> byName = new LinkedHashMap<>();
            JSONArray stations = net.getJSONArray("stations");
            for (int i = 0; i < stations.length(); i++) {
                JSONObject s = stations.getJSONObject(i);
                String name = s.getString("name");
                byName.put(name, new Station(name, s.getString("street"), s.getDouble("latitude"),
                        s.getDouble("longitude"), brtByName.getOrDefault(name, false)));
            }
            STATIONS.addAll(byName.values());
            for (int i = 0; i < lines.length(); i++) {
                JSONObject l = lines.getJSONObject(i);
                JSONArray names = l.getJSONArray("stations");
                List<Station> stops = new ArrayList<>();
                for (int k = 0; k < names.length(); k++) {
                    Station s = byName.get(names.getString(k));
                    if (s == null) throw new IllegalStateException("unknown station " + names.getString(k));
                    stops.add(s);
                }
                LINES.add(new Line(l.getString("name"), l.getBoolean("brt"), stops));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load network.json", e);
        }
    }

    private RoutingServer() {}

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", RoutingServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "routing-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Routing server listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            try {
                Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
                switch (path) {
                    case "/traffic_state/near_transport_stops" -> send(ex, 200, true, nearStops(q).toString());
                    case "/travel/calculate" -> send(ex, 200, true, calculate(q).toString());
                    default -> send(ex, 404, false, "Not found: " + path);
                }
            } catch (BadRequest e) {
                send(ex, 400, false, e.getMessage());
            } catch (RuntimeException | JSONException e) {
                send(ex, 500, false, "Internal error: " + e);
            }
        }
    }

    private static void send(HttpExchange ex, int status, boolean json, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) throws BadRequest {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw new BadRequest("Malformed query string");
        }
        return q;
    }

    private static double number(Map<String, String> q, String name) throws BadRequest {
        String v = q.get(name);
        if (v == null) throw new BadRequest("Missing parameter " + name);
        try {
            double d = Double.parseDouble(v.trim());
            if (Double.isFinite(d)) return d;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw new BadRequest("Parameter " + name + " is not a number: " + v);
    }

    static double dist(double lat1, double lon1, double lat2, double lon2) { // haversine, metres
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double dist(Station a, Station b) { return dist(a.lat, a.lon, b.lat, b.lon); }

    private static JSONArray nearStops(Map<String, String> q) throws BadRequest, JSONException {
        int max = (int) number(q, "max");
        double lat = number(q, "latitude"), lon = number(q, "longitude"), within = number(q, "distance");
        List<Station> found = new ArrayList<>();
        for (Station s : STATIONS) if (dist(lat, lon, s.lat, s.lon) <= within) found.add(s);
        found.sort(Comparator.comparingDouble(s -> dist(lat, lon, s.lat, s.lon)));
        JSONArray result = new JSONArray();
        for (Station s : found.subList(0, Math.max(0, Math.min(max, found.size())))) {
            result.put(new JSONObject().put("brt", s.brt).put("stationName", s.name).put("street", s.street)
                    .put("latitude", s.lat).put("longitude", s.lon));
        }
        return result;
    }

    /** Index of the line's stop nearest the point, or -1 when even that one is beyond WALK_REACH. */
    private static int nearest(Line line, double lat, double lon) {
        int best = -1;
        double bestDist = WALK_REACH;
        for (int k = 0; k < line.stops.size(); k++) {
            double d = dist(lat, lon, line.stops.get(k).lat, line.stops.get(k).lon);
            if (d <= bestDist && (best < 0 || d < bestDist)) { best = k; bestDist = d; }
        }
        return best;
    }

    private static JSONArray calculate(Map<String, String> q) throws BadRequest, JSONException {
        double oLat = number(q, "origin_latitude"), oLon = number(q, "origin_longitude");
        double dLat = number(q, "destination_latitude"), dLon = number(q, "destination_longitude");
        JSONArray options = new JSONArray();
        for (Line l : LINES) { // (a) one line
            int board = nearest(l, oLat, oLon), alight = nearest(l, dLat, dLon);
            if (board >= 0 && alight >= 0 && board != alight) {
                options.put(new Trip(oLat, oLon).ride(l, board, alight).end(dLat, dLon));
            }
        }
        for (Line l1 : LINES) { // (b) one change, L1 -> L2
            int board = nearest(l1, oLat, oLon);
            if (board < 0 || nearest(l1, dLat, dLon) >= 0) continue; // out of reach, or L1 alone serves both ends
            for (Line l2 : LINES) {
                int alight = nearest(l2, dLat, dLon);
                if (l2 == l1 || alight < 0) continue;
                int bestT1 = -1, bestT2 = -1;
                double bestTime = Double.MAX_VALUE;
                for (int t1 = 0; t1 < l1.stops.size(); t1++) {
                    for (int t2 = 0; t2 < l2.stops.size(); t2++) {
                        if (t1 == board || t2 == alight) continue;
                        Station s1 = l1.stops.get(t1), s2 = l2.stops.get(t2);
                        double walk = s1.name.equals(s2.name) ? 0 : dist(s1, s2);
                        if (walk > TRANSFER_WALK) continue;
                        double time = l1.ride(board, t1) / l1.speed() + walk / WALK_SPEED + l2.ride(t2, alight) / l2.speed();
                        if (time < bestTime) { bestTime = time; bestT1 = t1; bestT2 = t2; }
                    }
                }
                if (bestT1 >= 0) {
                    options.put(new Trip(oLat, oLon).ride(l1, board, bestT1).ride(l2, bestT2, alight).end(dLat, dLon));
                }
            }
        }
        return options;
    }

    /** Builds one option's poi list; time and distance are kept exact and written cumulative. */
    private static final class Trip {
        final JSONArray pois = new JSONArray();
        double lat, lon, time, distance;

        Trip(double lat, double lon) throws JSONException {
            this.lat = lat;
            this.lon = lon;
            pois.put(new JSONObject().put("type", "WALK").put("line", "WALK").put("station", "")
                    .put("latitude", lat).put("longitude", lon).put("time", 0).put("distance", 0));
        }

        /** Walks to the boarding stop (possibly 0 m), then adds a poi for every stop up to the last one. */
        Trip ride(Line line, int from, int to) throws JSONException {
            int step = to > from ? 1 : -1;
            for (int k = from; ; k += step) {
                Station s = line.stops.get(k);
                if (k == from) move(dist(lat, lon, s.lat, s.lon), WALK_SPEED);
                else move(dist(line.stops.get(k - step), s), line.speed());
                pois.put(poi("BUS_STOP", line.name, s.name, s.lat, s.lon)
                        .put("brt", line.brt).put("street", s.street));
                lat = s.lat;
                lon = s.lon;
                if (k == to) return this;
            }
        }

        JSONArray end(double dLat, double dLon) throws JSONException {
            move(dist(lat, lon, dLat, dLon), WALK_SPEED);
            pois.put(poi("WALK", "WALK", "", dLat, dLon));
            return pois;
        }

        private void move(double metres, double speed) {
            distance += metres;
            time += metres / speed;
        }

        /** A poi at (pLat, pLon) whose route runs from the previous poi to it. */
        private JSONObject poi(String type, String line, String station, double pLat, double pLon)
                throws JSONException {
            JSONArray route = new JSONArray()
                    .put(new JSONObject().put("latitude", lat).put("longitude", lon))
                    .put(new JSONObject().put("latitude", pLat).put("longitude", pLon));
            return new JSONObject().put("type", type).put("line", line).put("station", station)
                    .put("latitude", pLat).put("longitude", pLon)
                    .put("time", (int) Math.ceil(time - 1e-9)).put("distance", (int) Math.round(distance))
                    .put("route", route);
        }
    }
}
