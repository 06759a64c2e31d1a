/*
 * Checks GithubReleaseParser against the local GithubApi stub: it builds release folders in a
 * temporary directory, serves them over HTTP and compares the parsed releases and asset keys.
 */
package com.mt.mclupdater.util;

import static org.junit.Assert.assertEquals;

import com.mt.mclupdater.ReleaseObject;
import com.sun.net.httpserver.HttpServer;
import github.GithubApi;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GithubReleaseParserTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void parsesReleasesFromTheApi() throws Exception {
		write("v1.0/release.json", "{\"name\":\"One\",\"body\":\"First\",\"prerelease\":false}");
		write("v2.0/release.json", "{\"name\":\"Two\",\"body\":\"\",\"prerelease\":true}");
		for (String asset : new String[] { "bin.zip", "minicraft-1.0.jar", "ChangeLog.txt", "src.tar.gz" }) {
			write("v1.0/" + asset, "");
		}
		// Port 0 takes any free port; the real port is read back below to build the github.api
		// address.
		HttpServer server = GithubApi.start(folder.getRoot(), 0);
		System.setProperty("github.api", "http://localhost:" + server.getAddress().getPort());
		try {
			ArrayList<ReleaseObject> releases = GithubReleaseParser.parseReleases("owner", "repo");
			assertEquals(2, releases.size());
			// v2.0 comes first because the stub sorts tag folders in reverse name order.
			assertEquals("v2.0", releases.get(0).getTagName());
			ReleaseObject release = releases.get(1);
			assertEquals("v1.0", release.getTagName());
			assertEquals("One", release.getName());
			assertEquals("First", release.getDescription());
			assertEquals(false, release.getPrerelease());
			// The expected keys differ from the files written: src.tar.gz is absent, ChangeLog.txt
			// appears lowercased, and minicraft.jar appears besides minicraft-1.0.jar.
			assertEquals(Set.of("bin.zip", "minicraft-1.0.jar", "minicraft.jar", "changelog.txt"), release.getAssets().keySet());
			// The stub answers 404 when the repo folder is missing, and an empty list is expected
			// back.
			assertEquals(0, GithubReleaseParser.parseReleases("owner", "none").size());
		} finally {
			server.stop(0);
		}
	}

	private void write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), "owner/repo/" + name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}
}
