/*
 * Downloads a JSON array of app entries from a given URL and keeps the parsed AppDef objects in a
 * list shared through the single instance. AppCase reads that list to pick the games it shows, and
 * getAppDef looks entries up by ID.
 */
package com.valberia.appext.update;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppList {
	public static final AppList instance = new AppList();
	
	private static final int DOWNLOAD_BUF_SIZE = 1024;

	private final List<AppDef> mAppList = new ArrayList<AppDef>();
	private boolean mIsLoaded = false;

	private AppList() {
		
	}

	public final List<AppDef> getAppList() {
		return mAppList;
	}

	public final boolean isLoaded() {
		return mIsLoaded;
	}
	
	public final int size() {
		return mAppList.size();
	}
	
	public final AppDef get(int index) {
		return mAppList.get(index);
	}

	/**
	 * Entries that parseAppDef rejects are skipped, and an empty array still marks the list as
	 * loaded. Any exception, such as a failed download or text that is not a JSON array, is
	 * swallowed and leaves mIsLoaded unchanged. Entries added before the exception stay in the
	 * list.
	 */
	public final void load(String updateInfoURL) {
		if (mIsLoaded) {
			mAppList.clear();
		}

		try {
			String verjson = getURLContent(updateInfoURL);
			JSONArray array = new JSONArray(verjson);
			if (array != null && array.length() > 0) {
				AppDef appDef = null;
				for (int i=0; i<array.length(); i++) {
					 JSONObject jobj = array.getJSONObject(i);
					 appDef = AppDef.parseAppDef(jobj);
					 if (appDef != null) {
						 mAppList.add(appDef);
					 }
				}
			}

			mIsLoaded = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Linear search that returns the first entry with that ID, or null when none matches.
	 */
	public final AppDef getAppDef(int appID) {
		AppDef appDef = null;
		for (int i = 0; i < mAppList.size(); i++) {
			appDef = mAppList.get(i);
			if (appDef.appID == appID) {
				return appDef;
			}
		}
		return null;
	}
	
    /**
     * Decodes the body with the platform's default charset. Returns null on any IOException.
     */
    private static String getURLContent(String urlStr) {
		URL url = null;
		String content = null;
		
		BufferedInputStream bis = null;
		byte[] buffer = new byte[DOWNLOAD_BUF_SIZE];
		try {
			url = new URL(urlStr);
			
			URLConnection urlc = url.openConnection();
			bis = new BufferedInputStream(urlc.getInputStream());
			ByteArrayOutputStream baos = new ByteArrayOutputStream(DOWNLOAD_BUF_SIZE * 4);
			
			int readerLen = 0;
			while ((readerLen = bis.read(buffer)) != -1) {
				if (readerLen > 0) {
					baos.write(buffer, 0, readerLen);
				}
			}
			content = new String(baos.toByteArray());
		} catch (IOException e) {
			return null;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
				bis = null;
			}
		}
	    
	    return content;
	}
}
