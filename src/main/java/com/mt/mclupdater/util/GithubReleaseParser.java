/*
 * Fetches a GitHub repository's release list as JSON and turns each release into a ReleaseObject
 * holding only the assets of interest. parseReleases calls getJSON for the raw text, parses it as
 * an array, then copies the name, tag, body and prerelease flag of each release and builds a map
 * of filtered assets. The API base URL comes from the "github.api" system property when it is set.
 * Errors are printed, not thrown.
 */
package com.mt.mclupdater.util;

import com.mt.mclupdater.AssetObject;
import com.mt.mclupdater.ReleaseObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class GithubReleaseParser {

	public GithubReleaseParser() {
	}

	/**
	 * Returns one ReleaseObject per array element, in response order; if the text cannot be
	 * parsed, the list comes back empty.
	 */
	public static ArrayList<ReleaseObject> parseReleases(String user, String repo) {
		ArrayList<ReleaseObject> releases = new ArrayList<ReleaseObject>();
		String json = getJSON(user, repo);
		JSONParser parser = new JSONParser();
		try {
			JSONArray allReleases = (JSONArray) parser.parse(json);
			for (int i = 0; i < allReleases.size(); i++) {
				JSONObject release = (JSONObject) allReleases.get(i);
				String name = (String) release.get("name");
				String tagName = (String) release.get("tag_name");
				String desc = (String) release.get("body");
				Boolean prerelease = (Boolean) release.get("prerelease");
				JSONArray assets = (JSONArray) release.get("assets");
				Iterator<?> iterator = assets.iterator();
				ReleaseObject releaseObject = new ReleaseObject();
				while (iterator.hasNext()) {
					JSONObject asset = (JSONObject) iterator.next();
					String assetName = (String) asset.get("name");
					// only the binary archive, jars and the changelog are of interest
					if (!assetName.equals("bin.zip") && !assetName.contains(".jar") && !assetName.equalsIgnoreCase("changelog.txt")) {
						continue;
					}
					AssetObject ao = new AssetObject();
					ao.setName(assetName);
					ao.setUrl((String) asset.get("browser_download_url"));
					// A kept asset whose name contains "minicraft" is also stored under the fixed
					// key "minicraft.jar"; putIfAbsent keeps the first match, so with
					// "minicraft-2.jar" then "minicraft-b.jar" the key points to the first.
					if (assetName.contains("minicraft")) {
						releaseObject.getAssets().putIfAbsent("minicraft.jar", ao);
					}
					// Keys are lowercased, so "Changelog.txt" is found under "changelog.txt".
					releaseObject.getAssets().putIfAbsent(assetName.toLowerCase(), ao);
				}
				releaseObject.setName(name);
				releaseObject.setTagName(tagName);
				releaseObject.setDescription(desc);
				releaseObject.setPrerelease(prerelease);
				releases.add(releaseObject);
			}
			return releases;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return releases;
	}

	private static String getJSON(String user, String repo) {
		// per_page=100 asks for up to 100 releases in one request, and only this first page is
		// read.
		String url = String.format("%s/repos/%s/%s/releases?per_page=100", System.getProperty("github.api", "https://api.github.com"), user, repo);
		StringBuilder jsonBuilder = new StringBuilder();
		try (InputStream response = new URL(url).openStream()) {
			jsonBuilder.append(new String(response.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jsonBuilder.toString();
	}

	@SuppressWarnings("unused")
	private static void downloadUsingNIO(String urlStr, String file) throws IOException {
		URL url = new URL(urlStr);
		ReadableByteChannel rbc = Channels.newChannel(url.openStream());
		FileOutputStream fos = new FileOutputStream(file);
		fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
		fos.close();
		rbc.close();
	}
}
