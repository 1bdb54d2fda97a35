package com.velrono.lzj.cloudproduce.model;

/**
 * The newest version told by update.xml: its version name and the address of its package.
 */
public class AppVersionInfo {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
