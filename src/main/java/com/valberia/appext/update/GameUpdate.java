/*
 * Checks a remote app list for a newer version of this app and offers the player an update through
 * an OK/Cancel dialog. checkUpdate loads AppList and AppCase on a background thread, then posts
 * the version comparison to the UI thread. Depending on the app's update mode, OK either opens a
 * market URL or downloads the APK to external storage and hands it to the package installer. The
 * download runs on its own thread and reports through DownloadEvent callbacks, which post their UI
 * work back to the UI thread. The constructor stores itself in the static instance, so it must run
 * before any code reads GameUpdate.instance.
 */
package com.valberia.appext.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.valberia.appext.activity.BaseGameApp;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GameUpdate {
	/**
	 * Preference key holding the day (yyyy-MM-dd) on which the player last pressed Cancel on the
	 * update dialog.
	 */
	private static final String PREFERENCE_LAST_UPDATE_DATE = "LastUpdateDate";
	private static final String PACKAGE_GOOGLE_MARKET = "com.android.vending";

	/**
	 * Default list endpoint; checkUpdate uses the system property "update.server.url" instead when
	 * it is set, and appends "?appid=" plus the app ID.
	 */
	private static final String SERVER_UPDATE_INFO_URL = 
		"http://m.gamestudio.example/update.json";
	
	/**
	 * Set by each constructor call to the newest instance; ShowCaseSprite reaches update and
	 * download logic through it.
	 */
	public static GameUpdate instance = null;
	
	private final String mAppPackageName;
	private final int mAppID;
	private final int mAppType;
	/**
	 * Replaced by a new dialog on every downloadAPKAndInstall call, so callbacks of an older
	 * download act on the newest dialog.
	 */
	public ProgressDialog mProgressDialog;
	
	/**
	 * Sentinel from getLocalPackageVerCode when the package manager reports the package name as
	 * unknown.
	 */
	public static final int PACKAGE_NOT_EXISTED = -1;
	private static final int DOWNLOAD_BUF_SIZE = 1024;
	
	/**
	 * Shared between the download thread, which polls it after each chunk, and the Cancel button,
	 * which clears it via stopUpdate; asyncDownloadFile sets it back to true.
	 */
	private boolean mKeepUpdating = true;
	/**
	 * Set on the calling thread right after the worker starts, so true does not mean the lists
	 * have finished loading.
	 */
	private boolean mIsChecked = false;
	
	public static final String PREFERENCE_STATE_KEY = "ezjoy.update.preference";
	
	/**
	 * Callbacks run on the download thread, not the UI thread. onBegin fires once before the first
	 * read with the content length cast to int. onProgress fires only when that length is positive
	 * and the whole percentage has risen.
	 */
	public static abstract class DownloadEvent {

		public abstract void onCancel();

		public abstract void onFailed();

		public abstract void onSuccess(File file);

		public abstract void onBegin(int fileLength);

		public abstract void onProgress(int percent, int byteReceivedCount);

	}
	
	public GameUpdate(String appPackageName, int appID, int appType)
	{
		instance = this;
		mAppPackageName = appPackageName;
		mAppID = appID;
		mAppType = appType;
	}
	
	public final String getAppPackageName()
	{
		return mAppPackageName;
	}
	
	public final int getAppID()
	{
		return mAppID;
	}
	
	public final int getAppType()
	{
		return mAppType;
	}
	
	/**
	 * Synchronized together with isKeepUpdating so a write from the UI thread is seen by the
	 * download thread.
	 */
	public synchronized final void stopUpdate()
	{
		mKeepUpdating = false;	
	}
	
	public synchronized final boolean isKeepUpdating()
	{
		return mKeepUpdating;
	}
	
	public final boolean isChecked()
	{
		return mIsChecked;
	}
	
	/**
	 * Returns at once; the list loads, AppCase loading and the version check all happen after this
	 * call, and onLoadedHandle goes only to AppCase.asyncLoad.
	 */
	public final void checkUpdate(final Runnable onLoadedHandle)
	{
		Thread updateThread = new Thread()
		{
			@Override
			public void run() {
				// app list
				AppList.instance.load(System.getProperty("update.server.url", SERVER_UPDATE_INFO_URL) + "?appid=" + mAppID);
				
				// app case
				AppCase.instance.asyncLoad(onLoadedHandle);

				// check update for this app
				BaseGameApp.instance.runOnUiThread(new Runnable()
				{
					public void run() {
						// The prompt needs three things: no Cancel recorded today, a loaded list,
						// and a listed verCode above the installed one. For example, listed 6
						// against installed 5 prompts. If the package is absent, the local value
						// is -1, so any listed verCode of 0 or more prompts.
						if (checkDailyUpdate() &&
							AppList.instance.isLoaded()) {
							int localVersionCode = getLocalVerCode();
							AppDef appdef = AppList.instance.getAppDef(mAppID);
							if (appdef != null && 
								appdef.verCode > localVersionCode) {
								// verison is old, need remind
								showAskDownloadDialog(appdef, 
									"Game Update", 
									"A new version of this game " +
									 "is available, please update!", 
									BaseGameApp.instance);
							}
						}
						
					}
				});
			}
		};
		
		updateThread.start();
	
		mIsChecked = true;
	}
	
	/**
	 * True whenever the stored day differs from today, including when no day has been stored yet.
	 */
	private boolean checkDailyUpdate()
	{
		String lastUpdateDate = 
			BaseGameApp.instance.getSharedPreferences(PREFERENCE_STATE_KEY,
					Context.MODE_PRIVATE).getString(
						PREFERENCE_LAST_UPDATE_DATE, "");
		
		String today = getDateString();
		return !today.equals(lastUpdateDate);
	}

	private String getDateString() {
		// Uses the device's default time zone, so the daily limit resets at local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date());
	}
	
	/**
	 * Called only from the dialog's Cancel button; commit writes the preference synchronously on
	 * the UI thread.
	 */
	private void setUpdateDateFlag()
	{
		BaseGameApp.instance.runOnUiThread(new Runnable(){
			public void run() {
				String today = getDateString();
				
				SharedPreferences setting = 
					BaseGameApp.instance.getSharedPreferences(
							PREFERENCE_STATE_KEY, Context.MODE_PRIVATE);
					
				SharedPreferences.Editor editor = setting.edit();
				editor.putString(PREFERENCE_LAST_UPDATE_DATE, today);
				editor.commit();
			}
			
		});
		
	}
	
	/**
	 * Builds and shows the dialog on the UI thread, so it can be called from any thread. OK acts
	 * on appdef.updateMode and then logs an analytics event. Cancel only records today's date,
	 * which blocks checkUpdate's own prompt for the rest of the day.
	 */
	public void showAskDownloadDialog(final AppDef appdef, 
			final String title, final String msg, final Context context) 
	{
		BaseGameApp.instance.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run() {

		        Dialog dialog = new AlertDialog.Builder(
		        		context)
				        	.setTitle(title)
				        	.setMessage(msg)
				        	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				            /* User clicked OK so do some stuff */
				            public void onClick(DialogInterface dialog, int which) {
				            	// An updateMode matching neither case does nothing here, but the
				            	// analytics event below is still logged.
				            	switch(appdef.updateMode)
				            	{
				            	case AppDef.UPDATE_MODE_WEBSITE:
				            		 downloadAPK(appdef.apkURL, context, title);
				            		break;
				            	case AppDef.UPDATE_MODE_MARKET:
				            		// if google market exists, open it,
				            		// otherwise direct download
				            		if(isGoogleMarketExisted())
				            		{
				            			BaseGameApp.instance.runOnUiThread(new Runnable() 
				            			{
				            				@Override
				            				public void run()
				            				{
												Intent intent = new Intent("android.intent.action.VIEW");
												intent.setData(Uri.parse(appdef.marketURL));
												BaseGameApp.instance.startActivity(intent);
				            				}
				            				
				            			});
		            			
				            		}
				            		else
				            		{
				            			// no google market
				            			downloadAPK(appdef.apkURL, context, title);
				            		}
				            		break;
				            	}
				            	
				            	// Own-app updates are logged as e.g. "version_12". Suggestions for
				            	// other apps are logged as e.g. "app_3_12", combining the app ID
				            	// and version code.
				            	if(appdef.appID == mAppID)
				            	{
				            		MobclickAgent.onEvent(BaseGameApp.instance, "app_update" ,"version_"+appdef.verCode);
				            	}
				            	else
				            	{
				            		MobclickAgent.onEvent(BaseGameApp.instance, 
				            				"app_suggest" ,"app_"+appdef.appID+"_"+appdef.verCode);
				            	}
				            }
				        	})
				        	
				        	.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
				            /* User clicked Cancel */
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	setUpdateDateFlag();
				            	
				            }
				        })
				        .create();
		        dialog.show();
		        
			}
			
		});
		
	}
	
	/**
	 * With external storage mounted, the APK is downloaded in-app. Otherwise the URL is opened
	 * with a VIEW intent, so another app handles the download.
	 */
	public void downloadAPK(String url, Context context, String title)
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			downloadAPKAndInstall(url, context, title);
		}
		else
		{
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			BaseGameApp.instance.startActivity(intent);
		}
	}
	
	/**
	 * Creates the progress dialog before starting the download thread, because the callbacks
	 * reference mProgressDialog. The dialog is shown only after the thread has started.
	 */
	private void downloadAPKAndInstall(String url, final Context context, String title)
	{
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage("Downloading...");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Cancel clears mKeepUpdating so the loop stops at its next chunk. The partial file is
		// then deleted and onCancel is called, which does nothing here.
		mProgressDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			
            /* User clicked Cancel */
            public void onClick(DialogInterface dialog, int which) {
            	stopUpdate();

            	mProgressDialog.cancel();
            }
		});
		
		asyncDownloadFile(url, new GameUpdate.DownloadEvent(){

			@Override
			public void onBegin(final int fileLength) {	
				BaseGameApp.instance.runOnUiThread(new Runnable()
				{
					public void run() {
						// Both max and progress are in bytes, not percent. A negative length means
						// no length was sent, and no progress updates follow.
						mProgressDialog.setMax(fileLength);
					}
				});
			}

			@Override
			public void onCancel() {
				
			}

			@Override
			public void onFailed() {
				BaseGameApp.instance.runOnUiThread(new Runnable()
				{
					public void run() {
						mProgressDialog.cancel();
					}
				});
			}

			@Override
			public void onProgress(final int percent, final int byteReceivedCount) {
				BaseGameApp.instance.runOnUiThread(new Runnable()
				{
					public void run() {
						mProgressDialog.setProgress(byteReceivedCount);
					}
				});
			}

			@Override
			public void onSuccess(final File file) {
				final Uri apkFileUri = Uri.fromFile(file);
				BaseGameApp.instance.runOnUiThread(new Runnable()
				{
					public void run() {
						// close progress dialog
						try
						{
						// A failure while closing the dialog is ignored so that the installer
						// still launches.
						mProgressDialog.cancel();
						}catch(Exception e)
						{
							
						}
						
						installDownloadedAPKFile(apkFileUri, context);
					}
				});
			}
		});
	
		try
		{
			mProgressDialog.show();
		}catch(Exception e)
		{
		}
	}
	
	private void installDownloadedAPKFile(Uri apkFileUri, Context context)
	{
		// A VIEW intent with the APK MIME type passes the file to the system package installer.
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(apkFileUri,
				"application/vnd.android.package-archive");
		context.startActivity(installIntent);
	}
	
	/**
	 * Keeps everything after the last '/', so "a/b/game.apk" gives "game.apk". A string without
	 * '/' is returned whole, and any query string is kept.
	 */
	private String getFileNameFromURL(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
	
	private void asyncDownloadFile(final String url, 
			final DownloadEvent downloadEvent)
	{
		final String fileName = getFileNameFromURL(url);
		// Reset before the thread starts so that a Cancel from an earlier download does not abort
		// this one.
		mKeepUpdating = true;
		Thread downThread = new Thread() {
			@Override
			public void run() {
				try {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// Negative when the response carries no length, which disables percentage
					// reporting below.
					long fileLength = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// Saved in the external storage root under the URL's file name,
						// overwriting any file already there with that name.
						File localApkFile = new File(Environment
								.getExternalStorageDirectory(), fileName);
						fileOutputStream = new FileOutputStream(
								localApkFile);

						byte[] buf = new byte[DOWNLOAD_BUF_SIZE];
						int readerLen = -1;
						int count = 0;
						int lastPercent = 0;
						downloadEvent.onBegin((int) fileLength);
						// The flag is checked after each read, so a cancel takes effect at the
						// next chunk boundary.
						while ((readerLen = is.read(buf)) != -1 && isKeepUpdating()) {
							fileOutputStream.write(buf, 0, readerLen);
							count += readerLen;
							if(fileLength > 0)
							{
								// For example, 512000 of 1024000 bytes gives 50. Because
								// onProgress fires only when the percentage rises, it is called at
								// most about 100 times.
								int percent = 
									(int)((float)count /
										fileLength * 100.0f);
								if(percent > lastPercent)
								{
									lastPercent = percent;
									downloadEvent.onProgress(percent, count);	
								}
							}

						}

						is.close();
						fileOutputStream.flush();
						fileOutputStream.close();	
						
						// Success or cancellation is decided only after the streams are closed.
						if(isKeepUpdating())
						{
							downloadEvent.onSuccess(localApkFile);
						}
						else
						{
							localApkFile.delete();
							downloadEvent.onCancel();
						}
					}
				} catch (ClientProtocolException e) {
					// Protocol and I/O errors, whether connecting, reading or writing, all end in
					// onFailed.
					downloadEvent.onFailed();
				} catch (IOException e) {
					downloadEvent.onFailed();
				}
			}

		};

		downThread.start();
	}
	
	public int getLocalVerCode()
	{
		return getLocalPackageVerCode(mAppPackageName);
	}

	/**
	 * Looks up versionCode through the package manager of BaseGameApp.instance, which must already
	 * exist.
	 */
	public static int getLocalPackageVerCode(String packageName)
	{
		int verCode = PACKAGE_NOT_EXISTED;
		try
		{
			verCode = BaseGameApp.instance.getPackageManager()
				.getPackageInfo(packageName, 0).versionCode;
		}catch(PackageManager.NameNotFoundException e)
		{
			verCode = PACKAGE_NOT_EXISTED;
		}
		return verCode;
	}
	
	/**
	 * Detects the market app by whether its package is installed.
	 */
	public static boolean isGoogleMarketExisted()
	{
		return getLocalPackageVerCode(PACKAGE_GOOGLE_MARKET) != PACKAGE_NOT_EXISTED;
	}
}
