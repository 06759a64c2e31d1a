/*
 * Holds one release's name, tag, description and prerelease flag, set through setters, plus a map
 * of its assets.
 */
package com.mt.mclupdater;

import java.util.HashMap;

public class ReleaseObject {

	private String name;
	private String tagName;
	private String description;
	/**
	 * A boxed Boolean, so it stays null until setPrerelease is called.
	 */
	private Boolean prerelease;
	/**
	 * No setter exists: callers add assets by changing the map that getAssets returns, which
	 * starts empty.
	 */
	private HashMap<String, AssetObject> assets = new HashMap<String, AssetObject>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getPrerelease() {
		return prerelease;
	}

	public void setPrerelease(Boolean prerelease) {
		this.prerelease = prerelease;
	}

	public HashMap<String, AssetObject> getAssets() {
		return assets;
	}
}
