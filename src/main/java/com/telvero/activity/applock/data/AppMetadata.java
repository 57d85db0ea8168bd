/*
 * Holds one installed app's id, art URI, display name and package name as a mutable bean. The
 * no-argument constructor starts the name as an empty string. getAppName falls back to the package
 * name only when the name is null, so an empty name is returned as is.
 */
package com.telvero.activity.applock.data;

public class AppMetadata {
	private long id;
	private String artUri;
	private String appName;
	private String mPackage;

	public AppMetadata() {
		this.appName = "";
	}

	public AppMetadata(long id, String artUri, String appName,
			String packageName) {
		super();
		this.id = id;
		this.artUri = artUri;
		this.appName = appName;
		mPackage = packageName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAppName() {
		return appName != null ? appName : mPackage;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getArtUri() {
		return artUri;
	}

	public void setArtUri(String artUri) {
		this.artUri = artUri;
	}

	public String getmPackage() {
		return mPackage;
	}

	public void setmPackage(String mPackage) {
		this.mPackage = mPackage;
	}

}
