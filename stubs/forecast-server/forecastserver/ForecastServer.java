// Stand-in for the weather data server's point-forecast service, which can't be had here: a small
// HTTP server on the JDK's com.sun.net.httpserver. GET /pointforecast/basic?lat=&lon=&days= answers
// with the daily forecasts of the place in forecasts.csv nearest the coordinate, as many days as
// asked, as the JSON that DailyForecastArray reads. From the project's root:
//   java stubs/forecast-server/forecastserver/ForecastServer.java PORT [DATA_FILE]
package forecastserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the data file once in start and keeps its non-blank lines not starting with # as
 * comma-split rows that every request shares. For each request, answer picks the place whose row
 * is nearest by squared degree distance, with the longitude difference scaled by the cosine of the
 * asked latitude. It then writes up to days of that place's rows in file order. A missing or
 * non-numeric lat, lon or days gives status 400.
 */
public final class ForecastServer {
    public static final Path DATA_FILE = Paths.get("stubs/forecast-server/forecasts.csv");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : DATA_FILE);
        System.out.println("Forecast server on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Starts the server on the loopback port (0 for a free one) with the data file's rows:
     * place,latitude,longitude,date,weatherCode,maxCelsius,minCelsius, each place's days in order.
     */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dataFile)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split(","));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pointforecast/basic", exchange -> answer(exchange, rows));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String[]> rows) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue[keyValue.length - 1]);
        }
        int status = 200;
        String body;
        try {
            double latitude = Double.parseDouble(query.get("lat"));
            double longitude = Double.parseDouble(query.get("lon"));
            int days = Integer.parseInt(query.get("days"));
            String place = null;
            double nearest = Double.MAX_VALUE;
            for (String[] row : rows) {
                double dLat = Double.parseDouble(row[1]) - latitude;
                double dLon = (Double.parseDouble(row[2]) - longitude) * Math.cos(Math.toRadians(latitude));
                if (dLat * dLat + dLon * dLon < nearest) {
                    nearest = dLat * dLat + dLon * dLon;
                    place = row[0];
                }
            }
            StringBuilder json = new StringBuilder("{\"place\":\"" + place + "\",\"dailyForecasts\":[");
            int count = 0;
            for (String[] row : rows) {
                if (row[0].equals(place) && count < days) {
                    json.append(count++ == 0 ? "" : ",").append(String.format(Locale.US,
                            "{\"daytimeForecast\":{\"validBegin\":\"%sT12:00:00Z\",\"weatherCode\":\"%s\"},"
                                    + "\"temperatureMax\":{\"value\":%s,\"unit\":\"Celsius\"},"
                                    + "\"temperatureMin\":{\"value\":%s,\"unit\":\"Celsius\"}}",
                            row[3], row[4], row[5], row[6]));
                }
            }
            body = json.append("]}").toString();
        } catch (RuntimeException e) {
            status = 400;
            body = "{\"error\":\"lat, lon and days must be numbers\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
