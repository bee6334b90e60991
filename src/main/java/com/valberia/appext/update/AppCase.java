/*
 * Builds the list of suggested games shown with their icon and description images. A background
 * thread walks the app definitions held by AppList and keeps those whose type matches GameUpdate's
 * app type and that have an icon URL. Each image is loaded from a file in the app's cache
 * directory or downloaded from its URL. Once the list is filled, textures are built on the
 * engine's update thread, and the caller's callback runs only after that succeeds. The single
 * shared instance holds the item list and the loaded flag between calls.
 */
package com.valberia.appext.update;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valberia.appext.activity.BaseGameApp;
import com.valberia.appext.tex.BitmapTextureSource;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.BuildableTexture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.Debug;

public class AppCase {
	public static final AppCase instance = new AppCase();

	/**
	 * doLoad stops adding items once the list holds this many.
	 */
	public static final int MAX_ITEM_COUNT = 64;
	
	/**
	 * Side lengths in pixels of the two square textures: all icons are packed into one, and all
	 * description images into the other.
	 */
	public static final int ICON_TEXTURE_SIZE = 512;
	public static final int DESC_TEXTURE_SIZE = 1024;
	
	private static final int DOWNLOAD_BUF_SIZE = 1024;
	/**
	 * 86,400,000 ms per day times five is 432,000,000 ms; cache files older than that are deleted
	 * and fetched again.
	 */
	private static final long FIVE_DAYS = (86400000L) * 5;

	/**
	 * Set true only when doLoad finishes its walk without an exception; a later doLoad first
	 * clears the items from the previous run.
	 */
	private boolean mIsLoaded = false;
	private List<GameItem> mGameItems = new ArrayList<GameItem>();

	private AppCase() {
		
	}
	
	public final boolean isLoaded() {
		return mIsLoaded;
	}

	/**
	 * Returns the live list itself, which doLoad clears and refills.
	 */
	public final List<GameItem> getGameItems() {
		return mGameItems;
	}
	
	/**
	 * The callback runs on the engine's update thread, not on the caller's thread. It is skipped
	 * when loading fails, when no item qualifies, or when the textures cannot be built.
	 */
	public final void asyncLoad(final Runnable onLoadedHandle) {
		Thread thread = new Thread() {
		    @Override
		    public void run() {
		    	doLoad();
		        if (isLoaded() && mGameItems.size() > 0) {
				    // Texture regions are created and loaded on the engine's update thread, after
				    // every bitmap has already been decoded on this background thread.
				    BaseGameApp.instance.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							if (loadTextures()) {
								onLoadedHandle.run();
			                }
						}
				    });
		        }
		    }
		};
		thread.start();
	}
	
	private void doLoad() {
		if (mIsLoaded) {
			mGameItems.clear();
		}

		try {
			GameItem item = null;
			List<AppDef> apps = AppList.instance.getAppList();
			for (int i = 0; i < apps.size(); i++) {
				AppDef appDef = apps.get(i);
				// Only definitions whose type equals the app type reported by GameUpdate are
				// offered.
				if (appDef.appType != GameUpdate.instance.getAppType()) {
					continue;
				}
				
				if (appDef.iconURL == null || appDef.iconURL.length() <= 0) {
					continue;
				}

				item = new GameItem();

				item.appDef = appDef;
				// appDef must be set first, because the status compares its version code with the
				// installed package.
				item.refreshGameStatus();
				
				item.iconImage = loadImageFromURLorCache(appDef.iconURL);
				// An item whose icon cannot be read from the cache or downloaded is left out. A
				// missing description image is allowed and leaves descImage null.
				if (item.iconImage == null) {
					continue;
				}
				
				if (appDef.descURL != null && appDef.descURL.length() > 0) {
					item.descImage = loadImageFromURLorCache(appDef.descURL);
				}
				
				mGameItems.add(item);
				
				// Example: with 70 matching definitions that all load, the walk stops after the
				// 64th item.
				if (mGameItems.size() >= MAX_ITEM_COUNT) {
					break;
				}
			}
			
			mIsLoaded = true;
		} catch (Exception e) {
			// A list that failed part way is dropped and the case counts as not loaded.
			mGameItems.clear();
			mIsLoaded = false;
		}
	}
	

    /**
     * Every item gets an icon region in one shared 512 by 512 texture, and each item with a
     * description image also gets a region in one shared 1024 by 1024 texture. The regions are
     * only queued until build packs them. Any exception from packing or loading is logged and
     * makes this return false, so asyncLoad does not call its callback.
     */
    private boolean loadTextures() {
    	TextureManager textureMgr = BaseGameApp.instance.getEngine().getTextureManager();
    	
    	BuildableTexture iconTexture = new BuildableTexture(ICON_TEXTURE_SIZE, ICON_TEXTURE_SIZE, TextureOptions.BILINEAR);
    	BuildableTexture descTexture = new BuildableTexture(DESC_TEXTURE_SIZE, DESC_TEXTURE_SIZE, TextureOptions.BILINEAR);

    	GameItem item;
		for (int i = 0; i < mGameItems.size(); i++) {
			item = mGameItems.get(i);
			item.iconTex = TextureRegionFactory.createFromSource(iconTexture, new BitmapTextureSource(item.iconImage));
			if (item.descImage != null) {
				item.descTex = TextureRegionFactory.createFromSource(descTexture, new BitmapTextureSource(item.descImage));
			}
    	}

		boolean result = true;
    	
        try {
        	iconTexture.build(new BlackPawnTextureBuilder(0));
        	descTexture.build(new BlackPawnTextureBuilder(0));
        	textureMgr.loadTextures(iconTexture, descTexture);
        } catch (final Exception e) {
            Debug.e(e);
            result = false;
        }

        return result;
    }

    /**
     * Tries the cache file first and deletes a file that cannot be read or decoded. Otherwise the
     * URL is downloaded, and the bytes are written to the cache only when they decode into a
     * bitmap, so a failed download leaves no file. Returns null if both paths fail.
     */
    private static Bitmap loadImageFromURLorCache(String urlStr) {
		String fileName = getFileNameFromURL(urlStr);
		
		Bitmap image = null;
		 
		if (isCacheFileExist(fileName)) {
			byte[] bytes = readCacheFile(fileName);
			if (bytes != null) {
				image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			
			if (bytes == null || image == null) {
				removeCacheFile(fileName);
			}
		}
		
		if (image == null) {
			byte[] bytes = getURLContent(urlStr);
			if (bytes != null) {
				image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
			
			if (image != null) {
				writeCacheFile(fileName, bytes);
			}
		}

		return image;
	}
	
	/**
	 * Keeps the text after the last slash, so "a/b/icon.png" gives "icon.png". With no slash,
	 * lastIndexOf gives -1 and the whole string is kept. URLs that end in the same name share one
	 * cache file.
	 */
	private static String getFileNameFromURL(String urlStr) {
		int pos = urlStr.lastIndexOf('/');
		return urlStr.substring(pos + 1);
	}

	/**
	 * On a write error the stream is closed and the partly written file is deleted, so no
	 * truncated image stays in the cache.
	 */
	private static void writeCacheFile(String fileName, byte[] bytes) {
	    File outputFile = new File(BaseGameApp.instance.getCacheDir(), fileName);
	    FileOutputStream fos = null;
	    try {
	    	fos = new FileOutputStream(outputFile);  
	    	fos.write(bytes, 0, bytes.length); 
	        fos.flush();  
	        fos.close();
	    } catch (IOException e) {
	        if (fos != null) {
	        	try {
	        		fos.close();
				} catch (IOException e2) {
				}
	        }

        	outputFile.delete();
	    }
	}

	/**
	 * Age is measured from the file's last-modified time, which is set again each time
	 * writeCacheFile rewrites the file. A file older than five days is deleted here and reported
	 * as absent.
	 */
	private static boolean isCacheFileExist(String fileName) {
	    boolean exist = true;
	    File outputFile = new File(BaseGameApp.instance.getCacheDir(),fileName);
	    if(!outputFile.exists()){
	    	exist = false;
	    } else {
	    	long now = System.currentTimeMillis();
	    	long lastModifiedTime = outputFile.lastModified();
	    	if (now - lastModifiedTime > FIVE_DAYS) {
	    		outputFile.delete();
	    		exist = false;
	    	}
	    }
	    return exist;
	}

	private static void removeCacheFile(String fileName) {
	    File outputFile = new File(BaseGameApp.instance.getCacheDir(), fileName);
	    outputFile.delete();
	}

	/**
	 * Reads the whole file into memory in 1024-byte chunks. Returns null on any IOException, which
	 * makes the caller delete the file.
	 */
	private static byte[] readCacheFile(String fileName) {
		File file = new File(BaseGameApp.instance.getCacheDir(), fileName);

		byte[] bytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(DOWNLOAD_BUF_SIZE * 10);
		byte[] buffer = new byte[DOWNLOAD_BUF_SIZE];
		InputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			int readerLen = 0;
			while ((readerLen = bis.read(buffer)) != -1) {
				if (readerLen > 0) {
					baos.write(buffer, 0, readerLen);
				}
			}
			bytes = baos.toByteArray();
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
	    return bytes;
	}

    /**
     * Downloads the full response body into a byte array. Returns null on any IOException,
     * including a malformed URL.
     */
    private static byte[] getURLContent(String urlStr) {
		URL url = null;
		byte[] bytes = null;
		ByteArrayOutputStream baos = null;
		byte[] buffer = new byte[DOWNLOAD_BUF_SIZE];
		BufferedInputStream bis = null;
		try {
			url = new URL(urlStr);
			URLConnection urlc = url.openConnection();
			bis = new BufferedInputStream(urlc.getInputStream());
			baos = new ByteArrayOutputStream(DOWNLOAD_BUF_SIZE * 4);
			int readerLen = 0;
			while ((readerLen = bis.read(buffer)) != -1) {
				if (readerLen > 0) {
					baos.write(buffer, 0, readerLen);
				}
			}
			bytes = baos.toByteArray();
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
	    
	    return bytes;
	}
}
