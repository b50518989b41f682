// Stand-in for the app-list (cross-promotion) ad server behind AdConfig.AD_BUTTON and AdConfig.AD_LIST, which can't be had here.
// Test and start code only, never compiled into the app: it listens on 127.0.0.1 on a free port, answers a POST
// with a pid to /ad_button (the first two apps) and /ad_list (all apps) from apps.tsv beside it, and serves
// the placeholder icon that each entry's infinity_icon names.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServer {

	static final Path DIR = Path.of("stubs/adserver");

	final HttpServer server;
	final List<String[]> apps = new ArrayList<>();
	public final String base;

	public AdServer() throws IOException {
		for (String line : Files.readAllLines(DIR.resolve("apps.tsv"))) {
			apps.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/ad_button", exchange -> answer(exchange, 2));
		server.createContext("/ad_list", exchange -> answer(exchange, apps.size()));
		server.createContext("/icon.png", exchange -> send(exchange, "image/png",
				Files.readAllBytes(DIR.resolve("icon.png"))));
		server.start();
	}

	/** {"success":1,"app_list":[…]} with the first count apps for a POST that names a pid, else {"success":0}. */
	void answer(HttpExchange exchange, int count) throws IOException {
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		List<Map<String, String>> list = new ArrayList<>();
		for (String[] app : apps.subList(0, Math.min(count, apps.size()))) {
			list.add(Map.of("app_name", app[0], "package_name", app[1], "infinity_icon", base + "/icon.png"));
		}
		boolean asked = exchange.getRequestMethod().equals("POST") && form.matches("(.*&)?pid=[^&]+.*");
		JSONObject reply = new JSONObject(asked ? Map.of("success", 1, "app_list", new JSONArray(list))
				: Map.of("success", 0));
		send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
