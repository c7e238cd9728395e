/*
 * Reads and writes cameras, areas, rest areas and locations in a bundled SQLite database. The
 * database is opened through the asset helper superclass, and a static SQLiteOpenHelper subclass
 * is used for inserts. open must run before any query: it loads the saved "Area" preference into
 * area and sets the static mUSCameraDb that every instance shares. Queries bind parameters, walk
 * the cursor into lists of feed objects and rewrite camera URLs through TrafficApplication
 * according to whether the type is "video". getUSCameraAreas, getGroups, getRestAreas and
 * getLocations print and swallow exceptions and return whatever was gathered; getCamera and
 * getCameras let exceptions propagate.
 */
package com.veldabex.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class CameraFeedDbAdapter extends SQLiteAssetHelper {

	/**
	 * Created once per process by the first open; addCamera depends on it, so open must have run.
	 */
	private static DatabaseHelper mUSCamerasHelper;

	/**
	 * Both this adapter and the static helper open this same file name.
	 */
	private static final String US_CAMERAS_DATABASE_NAME = "usacameras-v9-android.db";
	
	private static final String DATABASE_NAME = "Cameras.db";
	/**
	 * Passed to both helpers. The inner helper's onUpgrade only calls its empty onCreate, so no
	 * schema change runs there.
	 */
	private static final int DATABASE_VERSION = 2;

    private SharedPreferences app_preferences;

	/**
	 * Saved "Area" preference read in open. When it is unset it is null, and String.valueOf then
	 * binds the text "null" in the queries.
	 */
	private String area;

	/**
	 * Static, so all instances share the connection set by the most recent open.
	 */
	private static SQLiteDatabase mUSCameraDb;


	private static class DatabaseHelper extends SQLiteOpenHelper{

		public DatabaseHelper(Context context,
				String name,
				SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}
		
		/**
		 * Returns -1 without inserting when lat or lon parses to exactly zero; e.g. lat "0.0" is
		 * skipped. Float.parseFloat throws on null or non-numeric text. Otherwise it inserts all
		 * nine columns and returns the new row id, or -1 if SQLiteDatabase.insert fails.
		 */
		public Long addCameraFeed(CameraFeed feed, SQLiteDatabase db) {
			float lat = Float.parseFloat(feed.getLat());
			float lon = Float.parseFloat(feed.getLon());
			if(lat == 0 || lon == 0){
				Log.i("AddCAmeraFeed", "Skip cameras with no location");
				return -1L;
			}
			
			ContentValues values = new ContentValues();
			values.put("_id", feed.getId());
			values.put("parentid", feed.getParentid());
			values.put("name", feed.getName());
			values.put("url", feed.getUrl());
			values.put("groupName", feed.getGroupName());
			values.put("lat", feed.getLat());
			values.put("lon", feed.getLon());
			values.put("type", feed.getType());
			values.put("state", feed.getState());
			long rowid = db.insert("CAMERAFEED", "_id", values );

			return rowid;
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Delegates to onCreate, which does nothing, so existing tables are left as they are.
			onCreate(db);
		}
	}

	public CameraFeedDbAdapter(Context context){
    	// SQLiteAssetHelper copies the named database from the app's assets on first use and
    	// checks it against DATABASE_VERSION.
    	super(context, US_CAMERAS_DATABASE_NAME, null, DATABASE_VERSION);    		    	   	
    }
	
    /**
     * Must run before any query or insert, because it sets area, mUSCameraDb and mUSCamerasHelper.
     */
    public CameraFeedDbAdapter open(Context ctx) throws SQLException {
    	
    	app_preferences = PreferenceManager
		.getDefaultSharedPreferences(ctx);	
    	area = app_preferences.getString("Area", null);
    	
    	mUSCameraDb = this.getWritableDatabase();

    	// On the first call the helper is created and its database replaces the one just assigned.
    	// On later calls mUSCameraDb keeps this adapter's own writable database.
    	if(mUSCamerasHelper == null){
    		mUSCamerasHelper = new DatabaseHelper(ctx, US_CAMERAS_DATABASE_NAME, null, DATABASE_VERSION);
    		mUSCameraDb = mUSCamerasHelper.getWritableDatabase();
		}
		
		return this;
	}

 	/**
 	 * Returns each distinct state once, sorted. The list is empty for an empty table or on error.
 	 */
 	public ArrayList<String> getUSCameraAreas (){
		
 		ArrayList<String> areas = new ArrayList<String>();
    	String query;
    	Cursor mCursor = null;
    	
    	try{
    		query = "select distinct state from CAMERAFEED order by state";
    		mCursor = mUSCameraDb.rawQuery(query, null);
     
    		mCursor.moveToFirst();
    		while (!mCursor.isAfterLast()) { 			
    			areas.add(mCursor.getString(0));				
    			mCursor.moveToNext();		        
    		}
    		mCursor.close();
    	}catch(Exception ex){
    		System.out.println(ex);
    	}
		return areas;
    }

	/**
	 * Returns distinct group names for the saved area only, sorted. An unset area binds the text
	 * "null".
	 */
	public ArrayList<String> getGroups(){
		
		ArrayList<String> groups = new ArrayList<String>();
		
		try{		
			String query = "select distinct groupname" +
					" from CAMERAFEED where state = ? order by groupname";		
			Cursor mCursor = mUSCameraDb.rawQuery(query, new String[] { String.valueOf(area) });
		    
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) { 			
				groups.add(mCursor.getString(0));				
				mCursor.moveToNext();		        
			}
			mCursor.close();
		}catch(Exception ex){
			System.out.println(ex);
		}
		return groups;
	}

    /**
     * Fills a CameraFeed from the first row with a matching name, and break drops any duplicates.
     * With no match the loop body never runs and an empty CameraFeed is returned.
     */
    public CameraFeed getCamera(String name) {
		
 		String query = "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED" +
	    			" where name = ? ";
	   
 		CameraFeed camera = new CameraFeed();
 		Cursor mCursor = mUSCameraDb.rawQuery(query, new String[] { String.valueOf(name) });
 		mCursor.moveToFirst();
 		
		while (!mCursor.isAfterLast()) { 
	        
			camera.setId(mCursor.getInt(0));
			camera.setParentid(mCursor.getInt(1));
			camera.setName(mCursor.getString(2));
			camera.setUrl(mCursor.getString(3));
			camera.setGroupName(mCursor.getString(4));
			camera.setLat(mCursor.getString(5));
			camera.setLon(mCursor.getString(6));
			camera.setType(mCursor.getString(7));
			camera.setState(mCursor.getString(8));
			
			// The video flag given to getCameraImageUrl comes only from the type "video"; any
			// other type passes false.
			if(camera.getType().equals("video")){
				camera.setUrl(TrafficApplication.getCameraImageUrl(true, camera.getUrl()));
			}else{
				camera.setUrl(TrafficApplication.getCameraImageUrl(false, camera.getUrl()));
			}
			
			break;
		}
		mCursor.close();
		return camera;
	}
    
    /**
     * Works in two steps: it looks up the area's abbreviation in states, then loads RestAreas rows
     * whose state equals that abbreviation. If the area is not found, type stays empty and the
     * second query binds an empty string.
     */
    public ArrayList<RestAreaFeed> getRestAreas(){

		ArrayList<RestAreaFeed> restareas = new ArrayList<RestAreaFeed>();
		String query;
		Cursor mCursor = null;
		try{
			
			String type="";
			query = "select name, abbreviation from states where name = ?";
			mCursor = mUSCameraDb.rawQuery(query, new String[] { String.valueOf(area) });
			mCursor.moveToFirst();
			
	    	if(!mCursor.isAfterLast() && mCursor.getString(1) != null)
	    		type = mCursor.getString(1);
	    	mCursor.close();
	    	
	    	query = "select _id, name, latitude, longitude, state, info from RestAreas where state = ?";
	    	
			mCursor = mUSCameraDb.rawQuery(query, new String[] { type });
			mCursor.moveToFirst();
		    
			// Stops at the first row with a null latitude, so later rows are dropped even when
			// they have coordinates.
			while (!mCursor.isAfterLast() && mCursor.getString(2) != null) { 
		        RestAreaFeed item = new RestAreaFeed();
				item.setId(mCursor.getInt(0));
				item.setName(mCursor.getString(1));
				item.setLat(mCursor.getString(2));
				item.setLon(mCursor.getString(3));
				item.setArea(mCursor.getString(4));
				
				// A null info becomes an empty string, so callers never receive null here.
				if(mCursor.getString(5) != null)
					item.setInfo(mCursor.getString(5));
				else
					item.setInfo("");
				
				restareas.add(item);
				mCursor.moveToNext();		        
			}			
			
			mCursor.close();
			
		}catch(Exception ex){
			System.out.println(ex);
		}
		return restareas;
	}
    
    /**
     * Returns locations for the saved area, excluding rows whose lat equals '0'. The cursor loop
     * ends at the first row with a null lat.
     */
    public ArrayList<LocationFeed> getLocations(){

		ArrayList<LocationFeed> locations = new ArrayList<LocationFeed>();
		String query;
		Cursor mCursor = null;
		try{
			
			query = "select _id, name, lat, lon, area, zoom from locations where area = ? and lat != '0'";
	    	
			mCursor = mUSCameraDb.rawQuery(query, new String[] { String.valueOf(area) });
			mCursor.moveToFirst();
		    
			while (!mCursor.isAfterLast() && mCursor.getString(2) != null) { 
		        LocationFeed item = new LocationFeed();
				item.setId(mCursor.getInt(0));
				item.setName(mCursor.getString(1));
				item.setLat(mCursor.getString(2));
				item.setLon(mCursor.getString(3));
				item.setArea(mCursor.getString(4));
				item.setZoom(mCursor.getString(5));
				locations.add(item);
				mCursor.moveToNext();		        
			}			
			
			mCursor.close();
			
		}catch(Exception ex){
			System.out.println(ex);
		}
		return locations;
	}
    
	/**
	 * Each branch picks its query from area and groupName. In Colorado, I-25 is ordered by lat and
	 * I-70 by lon. Any other non-empty group has no ordering, and an empty group returns every
	 * camera in the area. E.g. area "Colorado" with group "I-70" takes the lon-ordered query.
	 */
	public ArrayList<CameraFeed> getCameras(String groupName, Resources resources) {
		String query;
		String[] args;
		ArrayList<CameraFeed> cameras = new ArrayList<CameraFeed>();
		// area must be non-null here; an empty area is replaced by TrafficApplication.getAreaName.
		if(area.length() == 0)
			area = TrafficApplication.getAreaName(resources);
		
		if(area.equals("Colorado") && groupName.equals("I-25")){
			query =  "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED" +
					" where groupName = ? and state = ? order by lat";
			args = new String[] { groupName, area };
		}else if(area.equals("Colorado") && groupName.equals("I-70")){
			query =  "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED" +
					" where groupName = ? and state = ? order by lon";
			args = new String[] { groupName, area };
		}else if(groupName.length()>0){			
			query =  "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED" +
	    			" where groupName = ? and state = ? ";
			args = new String[] { groupName, area };
		}else{
			query =  "select _id , parentid, name , url , groupName, lat, lon, type, state from CAMERAFEED" +
	    			" where state = ? ";
			args = new String[] { area };
		}
		
		Cursor mCursor = mUSCameraDb.rawQuery(query, args);
		mCursor.moveToFirst();
			
		// The loop ends at the first row with a null name, and later rows are not read.
		while (!mCursor.isAfterLast() && mCursor.getString(2) != null) { 
	        CameraFeed camera = new CameraFeed();
	        
			camera.setId(mCursor.getInt(0));
			camera.setParentid(mCursor.getInt(1));
			camera.setName(mCursor.getString(2));
			if(camera.getName().contains("SB @ 40th Avenue")){
				Log.i("Name:", camera.getName());
			}
			camera.setUrl(mCursor.getString(3));
			camera.setGroupName(mCursor.getString(4));
			camera.setLat(mCursor.getString(5));
			camera.setLon(mCursor.getString(6));
			camera.setType(mCursor.getString(7));
			camera.setState(mCursor.getString(8));
			
			// Skip cameras without an image URL
			if(camera.getUrl() == null || camera.getUrl().length() == 0){
				// Advances before continue; without it the loop would reread the same row forever.
				mCursor.moveToNext();
				continue;
			}
			
			if(camera.getType().equals("video")){
				camera.setUrl(TrafficApplication.getCameraImageUrl(true, camera.getUrl()));
			}else{
				camera.setUrl(TrafficApplication.getCameraImageUrl(false, camera.getUrl()));
			}

			cameras.add(camera);
			mCursor.moveToNext();		        
		}			
		mCursor.close();
		return cameras;
	}
	
	/**
	 * Replaces any camera with the same name by deleting it first and then inserting through the
	 * static helper. When the feed has a zero coordinate it returns -1, and the old row is already
	 * gone.
	 */
	public Long addCamera(Resources resources, CameraFeed camera) {
		deleteCamera(camera.getName());
		return mUSCamerasHelper.addCameraFeed(camera, mUSCameraDb);
	}
	
	/**
	 * Returns true only when exactly one row was deleted. No match gives false, and several
	 * matches also give false even though all of them were removed.
	 */
	public boolean deleteCamera(String name) {
	    int deleted = mUSCameraDb.delete("CAMERAFEED", "name = ?",
	            new String[] { String.valueOf(name) });
	    if(deleted == 1)
	    	return true;
	    else
	    	return false;
	}
}
