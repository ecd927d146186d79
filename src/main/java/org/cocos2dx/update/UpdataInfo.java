/*
 * Plain holder of one platform's update entry: platform, version, download url, description and an
 * int type, set and read only through its accessors.
 */
package org.cocos2dx.update;

public class UpdataInfo {
	private String platform;
	private String version;
	private String url;
	private String description;
	/**
	 * It is never initialized, so an unset type reads 0 while the strings read null.
	 */
	private int type;

	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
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
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
