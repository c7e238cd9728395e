/*
 * Plain data holder for one location row. Coordinates and zoom are text. The area can be set but
 * has no getter here.
 */
package com.veldabex.common;

/**
 * One row of the locations table.
 */
public class LocationFeed {
	private int id;
	private String name;
	private String lat;
	private String lon;
	private String area;
	private String zoom;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLon() { return lon; }
	public void setLon(String lon) { this.lon = lon; }
	public void setArea(String area) { this.area = area; }
	public String getZoom() { return zoom; }
	public void setZoom(String zoom) { this.zoom = zoom; }
}
