package com.veldabex.common;

import android.app.Application;
import android.content.res.Resources;

import com.bravelia.tennessee.R;

/**
 * The application object: holds the purchase flag and ad unit that USCandaAreasAdapter sets, and
 * the build's settings (its area and how a camera's feed is shown) from the resources.
 */
public class TrafficApplication extends Application {

	/**
	 * Set in onCreate. The static getters read it, so they work only after the application has
	 * been created.
	 */
	private static TrafficApplication application;

	private boolean purchased;
	private String adunitId;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public static TrafficApplication getApplication() {
		return application;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public void setAdunitId(String adunitId) {
		this.adunitId = adunitId;
	}

	/** One key serves every area of this build; area may be null. */
	public static String getAmazonAdunitId(String area) {
		// The area argument is never read.
		return application.getString(R.string.amazon_app_key);
	}

	public static String getAreaName(Resources resources) {
		return resources.getString(R.string.area_name);
	}

	/** The bundled database holds full URLs, so they are used as they are. */
	public static String getCameraImageUrl(boolean isVideo, String url) {
		return url;
	}

	public static String getPACameraImageUrl(String url) {
		return url;
	}

	public static boolean IsCameraVideo(Resources resources) {
		// camera_view holds "video", "image" or "web". Any other value makes all three checks
		// false.
		return "video".equals(resources.getString(R.string.camera_view));
	}

	public boolean IsCameraVideoView() {
		return IsCameraVideo(getResources());
	}

	public boolean IsCameraImageView() {
		return "image".equals(getString(R.string.camera_view));
	}

	public boolean IsCameraWebView() {
		return "web".equals(getString(R.string.camera_view));
	}
}
