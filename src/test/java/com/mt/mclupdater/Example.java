/*
 * Prints tag, name and asset keys of each release parsed for the owner in args[0] and the
 * repository in args[1].
 */
package com.mt.mclupdater;

import com.mt.mclupdater.util.GithubReleaseParser;

public class Example {

	public static void main(String[] args) {
		for (ReleaseObject release : GithubReleaseParser.parseReleases(args[0], args[1])) {
			System.out.println(release.getTagName() + " " + release.getName() + " " + release.getAssets().keySet());
		}
	}
}
