/*
 * Stand-in for the places web service, a small server of this project: GET
 * /places?lat=..&lon=..&radius=.. gives the places of stubs/places.csv (name;address;lat;lon)
 * within radius metres, nearest first, as JSON.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PlacesServer {

    public static void start(int port) throws IOException {
        List<String> places = Files.readAllLines(Paths.get("stubs/places.csv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/places", exchange -> {
            Map<String, Double> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&")) {
                String[] kv = pair.split("=");
                query.put(kv[0], Double.parseDouble(kv[1]));
            }
            TreeMap<Double, String> near = new TreeMap<>();
            for (String line : places) {
                String[] f = line.split(";");
                double metres = distance(query.get("lat"), query.get("lon"), Double.parseDouble(f[2]), Double.parseDouble(f[3]));
                if (metres <= query.get("radius")) {
                    near.put(metres, String.format("{\"name\":\"%s\",\"address\":\"%s\",\"lat\":%s,\"lon\":%s}", (Object[]) f));
                }
            }
            byte[] body = ("[" + String.join(",", near.values()) + "]").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
