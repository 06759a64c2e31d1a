// Stand-in for GitHub's REST API: serves GET /repos/{owner}/{repo}/releases from folders ROOT/{owner}/{repo}/{tag}/,
// one release each, whose release.json holds its name, body and prerelease; every other file there is an asset.
package github;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GithubApi {

	public static HttpServer start(File root, int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/repos/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().split("/");
			File[] tags = path.length == 5 && path[4].equals("releases") ? new File(root, path[2] + "/" + path[3]).listFiles() : null;
			JSONArray releases = new JSONArray();
			if (tags != null) {
				// Every release goes out in one unpaged response, unlike GitHub, which pages this
				// list.
				Arrays.sort(tags, Collections.reverseOrder());
				for (File tag : tags) {
					JSONObject release = (JSONObject) JSONValue.parse(Files.readString(new File(tag, "release.json").toPath()));
					JSONArray assets = new JSONArray();
					for (File file : tag.listFiles()) {
						if (!file.getName().equals("release.json")) {
							JSONObject asset = new JSONObject();
							asset.put("name", file.getName());
							// A local file: URI, where GitHub gives an HTTPS download link.
							asset.put("browser_download_url", file.toURI().toString());
							assets.add(asset);
						}
					}
					release.put("tag_name", tag.getName());
					release.put("assets", assets);
					releases.add(release);
				}
			}
			byte[] body = (tags == null ? "{\"message\":\"Not Found\"}" : releases.toJSONString()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(tags == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(new File(args[0]), Integer.parseInt(args[1]));
	}
}
