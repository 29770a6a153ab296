/*
 * Runs a launcher screen that prepares local data and then hands off to PromoResultActivity.
 * onCreate loads shared config and may consult a remote flag that can stop startup. It then reads
 * the last stored version code and starts UnzipAsyncTask, which unpacks XOR-encoded archives when
 * the app version has grown, reads the server URL from maindatalist.xml and picks a promo package
 * that is not yet installed. On Wi-Fi that task chains UpdateTask, which syncs per-app folders and
 * category images against the server's XML versions. Either path ends in FinishActivity, whose
 * cleared firstLaunch makes the next onResume finish this activity.
 */
package biz.ralsavio.axhym;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseIntArray;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AdBaseActivity extends Activity {

    /**
     * Core activity.
     */
    static public AdBaseActivity activity = null;

    /**
     *	Contains link to external resources.
     */
    ExternalResources resources;

    /**
     *	Contains link to helper.
     */
    AppTools mtools;

    /**
     * Client XML version.
     */
    public int verClient = 0;

    /**
     * Path to server.
     */
    public String urlPath = "";

    /**
     * Path to local data.
     */
    public String locPath = "";

    /**
     * lastVersion is the versionCode saved by the previous run, and currentVersion is this
     * build's. Unpacking and the init dialog happen only when lastVersion < currentVersion, e.g.
     * stored 3 and installed 4.
     */
    int lastVersion;
    int currentVersion;

	/**
	 * firstLaunch turns false in FinishActivity. promoPackage holds the chosen promo package name,
	 * empty when none. isUpdated is set once UpdateTask starts a sync. Both promoPackage and
	 * isUpdated travel as extras to PromoResultActivity.
	 */
	boolean firstLaunch = true;
	String promoPackage = "";
	boolean isUpdated = false;
    @Override
	protected void onStart() {
		// Each session started here is closed in onStop with the same activity.
		super.onStart();
		// Flurry analytics
		FlurryAgent.onStartSession(this, getString(R.string.flurry));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

    /**
     * Called when the activity comes to the foreground.
     */
    @Override
    protected void onResume() {
        // onResume also runs right after the first onCreate and onStart, while firstLaunch is
        // still true, so finishing waits until FinishActivity has run.
        super.onResume();
        // If activity already started - finish it
        if (!firstLaunch) { finish(); }
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is replaced on each creation, so it points at the latest instance.
        activity = this;
        AppConfig.serie = getString(R.string.serie);
        AppConfig.mContext = getApplicationContext();
        AppConfig.LoadSettings();
        resources = new ExternalResources(this);
        mtools = new AppTools(this);
        // Permitting everything on the main thread lets the blocking HTTP request below run inside
        // onCreate without StrictMode rejecting network access on that thread.
        StrictMode.ThreadPolicy gfgPolicy =
                new StrictMode.
                        ThreadPolicy.Builder().
                        permitAll().build();
        StrictMode.setThreadPolicy(gfgPolicy);
        /**
         * Getting device identifier.
         */
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AppConfig.deviceId = android_id;
        AppConfig.country = mtools.getUserCountry();
        // The locale's country is used only when the helper returns an empty string.
        if (AppConfig.country.equals("")) { AppConfig.country = getResources().getConfiguration().locale.getCountry(); };
        // Checking as installed
        mtools.checkAsInstalled();
        // Getting access to Shared Preferences
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // unlockRun defaults to true when absent, so a fresh install skips the remote check; only
        // a stored false triggers it.
        boolean firstStartFlag = settings.getBoolean("unlockRun", true);
        // Remote unlock check
        if (!firstStartFlag) {

            // The response body is read line by line into builder without line breaks; a non-200
            // status leaves it empty.
            StringBuilder builder = new StringBuilder();

            HttpClient client = new DefaultHttpClient();

            HttpGet httpGet = new HttpGet("http://lock.example/lock/get_lock.php?package="+getPackageName());

            try {
                HttpResponse response = client.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                }
            } catch (ClientProtocolException e) {
                // A network failure returns from onCreate before LoadSettings and the unzip task,
                // so no setup runs and no next screen is started.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            try {
                // The trimmed body, minus its first character, must equal "1"; then unlockRun is
                // stored true so later launches skip the check. Any other answer returns early,
                // and so does an empty body, because substring throws and the catch returns.
                if (builder.toString().trim().substring(1).equals("1")) {
                    editor.putBoolean("unlockRun", true);
                    editor.commit();
                } else {
                    return;
                }

            } catch (Exception e) {
                return;
            }

        }
        // LoadSettings must run before the task starts, because onPreExecute and doInBackground
        // both compare lastVersion.
        LoadSettings();
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is taken as 1, so a first install with
            // lastVersion 0 still unpacks.
            currentVersion = 1;
        }

        // LastVersion is saved after the task starts; lastVersion was already read, so the new
        // value only affects the next launch.
        UnzipAsyncTask aTask = new UnzipAsyncTask(this);
        aTask.execute();
        editor.putInt("LastVersion", currentVersion);
        editor.commit();
    }

    /**
     * Background stuff, proceed it once.
     */
	public class UnzipAsyncTask extends AsyncTask<Object, Object, Object> {
		/**
		 * dialog is created only when lastVersion < currentVersion, and each later use checks the
		 * same condition.
		 */
		ProgressDialog dialog;
		Context context;

		public UnzipAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			if (lastVersion < currentVersion) {
				dialog = ProgressDialog.show(context, "", "Initializing. Please wait...", true);
			}
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			// The raw resource is unpacked to the store root, then two optional asset archives go
			// to new/ and assets/. Each is decoded with the package name's bytes as the XOR key.
			if (lastVersion < currentVersion) {
				// Zip file from resources
				unzip(getResources().openRawResource(R.raw.data), resources.extStore.getAbsolutePath() + "/", getPackageName());
				// Additional Zip file from assets
				try {
					unzip(getAssets().open("raw.dat"), resources.extStore.getAbsolutePath() + "/new/", getPackageName());
				} catch (Exception e) {
					// Optional archive, ignore if missing
				}
				try {
					unzip(getAssets().open("assets.dat"), resources.extStore.getAbsolutePath() + "/assets/", getPackageName());
				} catch (Exception e) {
					// Optional archive, ignore if missing
				}
			}
			// Color picker for different colors
			if (context.getString(R.string.serie).equals("H10D")) {
				// For series H10D, the colors fon3_1 to fon3_7 are shuffled and saved as color1 to
				// color7. A stored color1 of 0 counts as unset, so later runs keep the first
				// shuffle.
				ArrayList<Integer> colors = new ArrayList<Integer>();
				int uniqIcon = 3;
				for (int i = 1; i <= 7; i++) {
					colors.add(resources.getColor("fon" + uniqIcon + "_" + i));
				}
				Collections.shuffle(colors);
				SharedPreferences settings = getSharedPreferences("Colors", MODE_PRIVATE);
				if (settings.getInt("color1", 0) == 0) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("color1", colors.get(0));
					editor.putInt("color2", colors.get(1));
					editor.putInt("color3", colors.get(2));
					editor.putInt("color4", colors.get(3));
					editor.putInt("color5", colors.get(4));
					editor.putInt("color6", colors.get(5));
					editor.putInt("color7", colors.get(6));
					editor.commit();
				}
			}
			if (lastVersion < currentVersion) {
				// This is dismissed from the background thread; the matching condition guarantees
				// onPreExecute created the dialog.
				dialog.dismiss();
				}			
			// Read the server address from the local data list
			Document doc = AppTools.getXMLDocument("file:" + context.getExternalCacheDir().getAbsolutePath() + "/assets/maindatalist.xml");
			doc.getDocumentElement().normalize();
			Element root = doc.getDocumentElement();
			NodeList Nodes = root.getElementsByTagName("server2");
			Element eElement = (Element)Nodes.item(0);
			int serverPref = Integer.parseInt(eElement.getAttribute("prefix"));
			String url = Nodes.item(0).getFirstChild().getNodeValue();
			AppConfig.ServerURL = url;
			AppConfig.serverPref = serverPref;
			// Check the saved promo package
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			// A stored promo package that is now installed is reported once and cleared. Otherwise
			// the server list is fetched and the first entry that is not installed becomes
			// promoPackage.
			String storedPromoPackage = settings.getString("promoPackage", "");
			if (!storedPromoPackage.equals("")) {
				if (mtools.isInstalled(storedPromoPackage)) {
					// Report to server
					promoAprove(context.getPackageName(), storedPromoPackage, AppConfig.deviceId);
					promoPackage = "";
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("promoPackage", promoPackage);
					editor.commit();
					}
				else {
					// getPromoJson returns an empty string on failure; JSONArray then throws, the
					// catch prints it, and promoPackage keeps its value.
					String prvText = getPromoJson(context.getPackageName(), AppConfig.country, AppTools.getIPAddress(true), AppConfig.deviceId);
					try {
						JSONArray jsonArray = new JSONArray(prvText);
						// Array order decides the pick: for [a, b, c] with a installed, b is
						// chosen.
						for (int i = 0; i < jsonArray.length(); i++) {
							if (!mtools.isInstalled(jsonArray.getString(i))) {
								promoPackage = jsonArray.getString(i);
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			else {
				String prvText = getPromoJson(context.getPackageName(), AppConfig.country, AppTools.getIPAddress(true), AppConfig.deviceId);
				try {
					JSONArray jsonArray = new JSONArray(prvText);
					for (int i = 0; i < jsonArray.length(); i++) {
						if (!mtools.isInstalled(jsonArray.getString(i))) {
							promoPackage = jsonArray.getString(i);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Only a non-empty choice is stored, so an empty result leaves any earlier stored
			// package in place.
			if (!promoPackage.equals("")) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("promoPackage", promoPackage);
				editor.commit();
				}
			return null;
				}

		@Override
		protected void onPostExecute(Object result) {

			// The update runs only on a connected Wi-Fi network; any other state goes straight to
			// the next screen.
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi != null && mWifi.isConnected()) {
				// Check for updates over Wi-Fi
				final UpdateTask mUpdateTask = new UpdateTask(context);
				// The argument "/draw" becomes paths[0], the server path that file names are
				// joined to with a slash.
				mUpdateTask.execute("/draw");
				Handler handler = new Handler();
				// Give up on the update after one minute
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
							mUpdateTask.cancel(true);
							mUpdateTask.dialog.dismiss();
							FinishActivity();
						}
					}
				}, 60000);

			} 
			else {
				FinishActivity();
				}
		}
	}
	
    /**
     * Background task to update data and sharing resources from server.
     */
	public class UpdateTask extends AsyncTask<String, String, Void> {
		/**
		 * LOG_TAG and locPath are set in onPreExecute on the UI thread before doInBackground reads
		 * them. locPath and mtools shadow the outer fields of the same names, and locPath here is
		 * the external cache directory.
		 */
		String LOG_TAG;
		ProgressDialog dialog;
		Context context;
		AppTools mtools;
		String locPath;
		public UpdateTask(Context context) {
			this.context = context;
			mtools = new AppTools(context);
		}

		@Override
		protected void onPreExecute() {
			LOG_TAG = "myLogs";
			locPath = context.getExternalCacheDir().getAbsolutePath();
			Log.v(LOG_TAG, "Checking for update...");
			dialog = ProgressDialog.show(context, "", "Updating. Please wait...", true);
		}

		@Override
		protected Void doInBackground(String... paths) {
			/*
			 * 0 - path on server (URL)
            */
			int verServer = mtools.getXMLVersionServer(paths[0] + "/" + "maindatalist.xml");
			int verClient = AppTools.getXMLVersion("file:" + this.locPath + "/assets/" + "maindatalist.xml");
			int catServer = mtools.getXMLVersionServer(paths[0] + "/" + "categorylist.xml");
			int catClient = AppTools.getXMLVersion("file:" + this.locPath + "/assets/" + "categorylist.xml");
			Log.v(LOG_TAG, "verServer: " + verServer + " verClient: " + verClient);

			// The sync is skipped only when both local versions are at least the server's; e.g.
			// local 5 and 2 against server 5 and 3 triggers it.
			boolean isInSync = ((catClient >= catServer) & (verClient >= verServer));
			if (!isInSync) {

				// A server version of 0 or below for either list is only logged and nothing is
				// synced.
				if ((verServer > 0) && (catServer > 0)) {

					isUpdated = true;
					// Get version list from local XML file
					Document doc = AppTools.getXMLDocument("file:" + this.locPath + "/assets/" + "maindatalist.xml");
					doc.getDocumentElement().normalize();
					Element root = doc.getDocumentElement();
					NodeList Nodes = root.getElementsByTagName("app");
					// versLocal maps app id to local version. SparseIntArray.get returns 0 for an
					// absent id, which the check below treats as missing.
					SparseIntArray versLocal = new SparseIntArray(); 
					for (int i = 0; i < Nodes.getLength(); i++) { //  for each node
						Node node = Nodes.item(i); 
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) node;
							int id = Integer.parseInt(eElement.getAttribute("id"));
							Element version = (Element) eElement.getElementsByTagName("version").item(0);
							int locVer = Integer.parseInt(version.getTextContent());
							versLocal.put(id, locVer);
						}
					}
					if (isCancelled()) {
						return null;
					}
					// Get list of ID from server
					doc = mtools.getXMLDocumentServer(paths[0] + "/" + "maindatalist.xml");
					doc.getDocumentElement().normalize();
					root = doc.getDocumentElement();
					if (isCancelled()) {
						return null;
					}
					Nodes = root.getElementsByTagName("app");
					SparseIntArray idsServer = new SparseIntArray();
					// ids and vers are indexed like Nodes, so the second loop walks them by
					// position.
					int[] ids = new int[Nodes.getLength()];
					int[] vers = new int[Nodes.getLength()];
					for (int i = 0; i < Nodes.getLength(); i++) { //  for each node
						Node node = Nodes.item(i); 
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) node;
							ids[i] = Integer.parseInt(eElement.getAttribute("id"));
							Element version = (Element) eElement.getElementsByTagName("version").item(0);
							vers[i] = Integer.parseInt(version.getTextContent());
							idsServer.put(ids[i], vers[i]);
						}
					}
					for (int i = 0; i < Nodes.getLength(); i++) { //  for each node
						if (isCancelled()) {
							return null;
						}
						// If the version of file less than the server one or absent at all - sync it
						if ((versLocal.get(ids[i]) == 0) || (versLocal.get(ids[i]) < idsServer.get(ids[i]) )) {
							String nodestatus = SyncApp(ids[i], paths[0]);
							// Store the sync status on the app node
							if (verClient > 0) {
								doc.getElementById(String.valueOf(ids[i])).setAttribute("status", nodestatus);
							}
						}
					}
					// Save local to file
					AppTools.SaveDocument(doc, locPath + "/assets/" + "maindatalist.xml");
					Log.v(LOG_TAG, "Sync completed");
					// Sync catalogs too
					if (!isCancelled()) {
						// Category images are named by position (cat_00.png, cat_01.png and so
						// on), one per app element in the server category list, under the serie
						// folder.
						if (catServer > catClient) {
								doc = mtools.getXMLDocumentServer(paths[0] + "/" + "categorylist.xml");
								doc.getDocumentElement().normalize();
								root = doc.getDocumentElement();
								Nodes = root.getElementsByTagName("app");
								String filename;
								for (int i = 0; i < Nodes.getLength(); i++) { //  for each node
									filename = String.format("cat_%02d.png", i);
									mtools.DownloadFromURL(paths[0] + "/category/" + context.getString(R.string.serie) + "/" + filename, locPath + "/assets/category/" + context.getString(R.string.serie) + "/", filename);
									if (isCancelled()) {
										return null;
									}
								}
								// The category list is saved only after every image download, so
								// cancelling midway keeps the old local list.
								AppTools.SaveDocument(doc, locPath + "/assets/" + "categorylist.xml");
							}
					}
				}
				else {
					Log.v(LOG_TAG, "Server error");
				}
			}
			else {
				Log.v(LOG_TAG, "Main version already synced");
			}
			return null;
		}

		/**
		 * Set path to server from central settings
		 */
		@Override
		protected void onPostExecute(Void unused) {
			// server2 is read again from the possibly replaced local list, so a sync can change
			// ServerURL and serverPref. After a cancel, onPostExecute does not run, and the
			// timeout runnable closes the dialog instead.
			Document doc = AppTools.getXMLDocument("file:" + context.getExternalCacheDir().getAbsolutePath() + "/assets/maindatalist.xml");
			doc.getDocumentElement().normalize();
			Element root = doc.getDocumentElement();
			NodeList Nodes = root.getElementsByTagName("server2");
			Element eElement = (Element)Nodes.item(0);
			int serverPref = Integer.parseInt(eElement.getAttribute("prefix"));
			AppConfig.ServerURL = Nodes.item(0).getFirstChild().getNodeValue();
			AppConfig.serverPref = serverPref;
			dialog.dismiss();
			// Continue to the next screen
			FinishActivity();
		}
		/**
		 * Sync application with specific ID. If exists - update
		 * @param appID 	id of app
		 * @param url		server path
		 * @return sync status: "new", "upd", "hide" or empty if already up to date
		 */
		private String SyncApp(int appID, String url) {
			// The status starts as "upd" and turns "new" when the folder is missing or the local
			// version is -1. It becomes empty when the local version is at least the server's, and
			// "hide" when the server list cannot be read.
			String retVal = "upd";

			// The id is padded to two digits, e.g. 7 gives app07 and 12 gives app12.
			String folder = String.format("app%02d", appID);

			// Create directory if it's not exists
			File f = new File(locPath + "/assets/" + folder.toLowerCase());
			if (!f.isDirectory()) {
				Log.v(LOG_TAG, folder + " not found. Syncing..");
				f.mkdir();
				retVal = "new";
			}
			int verLoc, verServer;
			String filename;
			
			filename = "file:" + locPath + "/assets/" + folder.toLowerCase() + "/" + "listdata.xml";
			// Version from server
			String fulls = url + "/" + folder.toLowerCase() + "/";
            verServer = mtools.getXMLVersionServer(fulls + "listdata.xml");
            // Version from client
            verLoc = AppTools.getXMLVersion(filename);
			Log.v(LOG_TAG, "app: " + appID + " verServer : " + verServer + " verClient: " + verLoc);
			// If not found in local or any error occured
			if (verLoc == -1) { retVal = "new"; }
			// If local >= = server
			if (verLoc >= verServer) { retVal = ""; }
			else {

				// Get XML-Description from server
				Document doc = mtools.getXMLDocumentServer(fulls + "listdata.xml");
				if (doc == null) {
					retVal = "hide";
				}
				else {
					doc.getDocumentElement().normalize();
					Element root = doc.getDocumentElement();
					boolean isDelAll = false;

					// The first version element may carry delete="true", which wipes and recreates
					// the app folder before downloading. Boolean.valueOf yields false for any
					// other text.
					NodeList deleteNodes = root.getElementsByTagName("version");
                    if (deleteNodes.getLength() > 0) {
						Element elementToDelete = (Element)deleteNodes.item(0);
						try {
							isDelAll = Boolean.valueOf(elementToDelete.getAttribute("delete"));
						}
						catch (Exception ex) {
							ex.getStackTrace();
							Log.e(LOG_TAG, "App: " + appID + " xml error");
							retVal = "hide";
							return retVal;
						}
					}
					if (isDelAll) {
						mtools.DeleteRecursive(f);
						f.mkdir();
					}
					// Sync the icon
					filename = "icon_" + context.getString(R.string.serie).toLowerCase() + ".png";
					// The icon name uses the lower-cased serie. listdata.xml is fetched after the
					// icon, so the local version rises only once the icon download has run.
					mtools.DownloadFromURL(fulls + filename, locPath + "/assets/" + folder, filename);
					filename = "listdata.xml";
					// Let's download XML-description
					mtools.DownloadFromURL(fulls + filename, locPath + "/assets/" + folder, filename);
				}
			}
			return retVal;
		}
	}

    /**
     * Extract resources from .zip archive.
     *
     * @param is - input stream (resources from R.java)
     * @param targetDirectory - target
     * @param pass - key for XOR decoding
     */
    private void unzip(InputStream is, String targetDirectory, String pass) {
    	// Checking for null
    	if (is != null) {
    		// folderBase keeps the path of the last file written, so a nested .zip entry can be
    		// unpacked beside it.
    		String folderBase = "";
    		ZipInputStream zis;
    		try {
    			String filename;
    			// Bytes are XOR-decoded before the zip reader sees them, with the pass string's
    			// bytes as a repeating key.
    			zis = new ZipInputStream(new XORInputStream(is, pass.getBytes()));
    			ZipEntry ze;
    			byte[] buffer = new byte[1024];
    			int count;

    			while ((ze = zis.getNextEntry()) != null) {
    				if (!ze.isDirectory()) {
    					filename = ze.getName();
    					File fmd = new File(targetDirectory + filename);
    					// Splitting the canonical path at the last slash gives the parent folder,
    					// which is created, and the bare file name.
    					String fname = fmd.getCanonicalPath();
    					filename = fname.substring(fname.lastIndexOf("/") + 1);
    					fname = fname.substring(0, fname.lastIndexOf("/"));
    					fmd = new File(fname);
    					fmd.mkdirs();
    					File resNewUnpack = new File(fname, filename);
    					resNewUnpack.createNewFile();
    					FileOutputStream fout = new FileOutputStream(resNewUnpack);
    					folderBase = fname + "/" + filename;
    					while ((count = zis.read(buffer)) > 0) {
    						fout.write(buffer, 0, count);
    						}
    					fout.close();
    				}
					else {
						File fmd = new File(targetDirectory + ze.getName());
						fmd.mkdirs();
    				}
    				// A nested .zip is extracted by AppTools.unzip into a folder named like the
    				// file without .zip, e.g. a/b.zip goes to a/b/, and the archive is then
    				// deleted.
    				if (ze.getName().endsWith(".zip")) {
    					String fullPath = folderBase.replace(".zip", "");
    					File f = new File(fullPath);
    					f.mkdir();
						AppTools.unzip(folderBase, fullPath + "/");
						//Delete zip
						f = new File(folderBase);
    					f.delete();
    				}
    			}

    			zis.close();
    		} catch (IOException e) {
    			// An IOException stops the rest of the archive, and files already written stay on
    			// disk.
    			e.printStackTrace();
    		}
    	}
    }
   
    /**
     * Input stream that XORs every byte with a repeating key; used to decode the bundled .zip files.
     */
    public class XORInputStream extends InputStream {

    	private InputStream in;
    	private byte[] key;
    	/**
    	 * index cycles through key and wraps to 0 on reaching key.length, so a 3-byte key applies
    	 * key[0], key[1], key[2], key[0] to successive bytes.
    	 */
    	private int index;

    	public XORInputStream(InputStream in, byte... key) {
    		this.in = in;
    		this.key = key;
    	}

    	/**
    	 * Only the single-byte read is overridden; InputStream's bulk reads call it per byte, so
    	 * every byte is decoded.
    	 */
    	@Override
    	public int read() throws IOException {
    		int data = in.read();
    		// End of stream (-1) and a null or empty key pass through unchanged.
    		if(data != -1 && key != null && key.length != 0) {
    			if(index == key.length) index = 0;
   				data ^= key[index++];
    		}
    		return data;
    	}
    }

    /**
     * Retrieve pro-app package names available for client.
     * @param package1 	 the name of this package
     * @param country 	 user country
     * @param ip 	 	 user ip
     * @param deviceId 	 user id
     * @return list of values.
     */
	public String getPromoJson(String package1, String country, String ip, String deviceId){
    	// The result is the response body joined without line breaks, or an empty string on a
    	// non-200 status or an I/O failure. '#' characters are removed from ServerURL before the
    	// query is appended.
    	StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        String urlPrefix = AppConfig.ServerURL.replace("#", "");
        HttpGet httpGet = new HttpGet(urlPrefix + "/gpromo/get_promo_apps.php?package=" + package1 + "&country=" + country + "&ip=" + ip + "&userid=" + deviceId);
        try {
	        HttpResponse response = client.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
	        if (statusCode == 200) {
	          HttpEntity entity = response.getEntity();
	          InputStream content = entity.getContent();
	          BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	          String line;
	          while((line = reader.readLine()) != null) {
	            builder.append(line);
	          }
	          reader.close();
	        }
        } catch (ClientProtocolException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
        // The connection manager is shut down on every path before returning.
        client.getConnectionManager().shutdown();
        return builder.toString();
	}

    /**
     * Send report to server about pro-app approving.
     *
     * @param yourPackage
     * @param package1
     * @param deviceId
     */
    public void promoAprove(String yourPackage, String package1, String deviceId){
    	    // The response is not read, and failures are only printed.
    	    HttpClient client = new DefaultHttpClient();
            String urlPrefix = AppConfig.ServerURL.replace("#", "");
            HttpGet httpGet = new HttpGet(urlPrefix + "/gpromo/set_promo_complete.php?package=" + yourPackage + "&promopackage=" + package1 + "&userid=" + deviceId);
            try {
     	        client.execute(httpGet);
            } catch (ClientProtocolException e) {
              e.printStackTrace();
            } catch (IOException e) {
              e.printStackTrace();
            }     
	}
	
	/**
	 * Subclasses supply the ad behaviour; nothing in this class calls these three methods.
	 */
	public abstract void showAdFullscreen();
	public abstract void setAdView(LinearLayout extraLayout);
	public abstract void destroyAd();

	private void FinishActivity(){
		// firstLaunch is cleared after the next activity starts, so the following onResume
		// finishes this one.
		Intent in = new Intent(getApplicationContext(), PromoResultActivity.class);
        in.putExtra("promoPackage", promoPackage);
        in.putExtra("isUpdated", isUpdated);
        startActivity(in);
        firstLaunch = false;
	}

    /**
     * Loading setting by given app package name.
     */
	private void LoadSettings() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		// The default of 0 makes a first install unpack for any positive versionCode.
		lastVersion = settings.getInt("LastVersion", 0);
	}
	
}
