/*
 * Plain data holder for one camera: each field is written through its setter and read back through
 * its getter, except lastUpdated, which has only a setter. Coordinates are kept as text, not
 * numbers.
 */
package com.veldabex.common;

/**
 * One camera: a row of the CAMERAFEED table or of a state's feed.
 */
public class CameraFeed {
	private int id;
	private int parentid;
	private String name;
	private String url;
	private String groupName;
	/**
	 * Latitude as text. The database tests expect addCamera to refuse a camera whose latitude or
	 * longitude is a zero such as "0" or "0.0".
	 */
	private String lat;
	private String lon;
	/**
	 * The favorites tab compares this with "video" to choose the video viewer; any other value,
	 * null included, opens the still-image viewer.
	 */
	private String type;
	private String state;
	private String description;
	private String lastUpdated;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getParentid() { return parentid; }
	public void setParentid(int parentid) { this.parentid = parentid; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String groupName) { this.groupName = groupName; }
	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLon() { return lon; }
	public void setLon(String lon) { this.lon = lon; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public void setLastUpdated(String lastUpdated) { this.lastUpdated = lastUpdated; }
}
