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

    int lastVersion;
    int currentVersion;

    int fieldInt1 = computeInt1(124);
	int computeInt1(int arg) {
		return arg * 88 - arg * 36 + 13;
	}
	int fieldInt2 = computeInt2(26);
	int computeInt2(int arg) {
		return arg * 16 - arg * 10 + 45;
	}
	double fieldDouble1 = computeDouble1(48);
	double computeDouble1(int arg) {
		return arg * Math.cos(14.0) + arg * Math.sin(14.0);
	}
	boolean firstLaunch = true;
	double fieldDouble2 = computeDouble2(77);
	double computeDouble2(int arg) {
		return arg * Math.cos(146.0) + arg * Math.sin(146.0);
	}
	String promoPackage = "";
	int fieldInt3 = computeInt3(85);
	int computeInt3(int arg) {
		return arg * 37 - arg * 48 + 53;
	}
	boolean isUpdated = false;
	double fieldDouble3 = computeDouble3(47);
	double computeDouble3(int arg) {
		return arg * Math.cos(272.0) + arg * Math.sin(272.0);
	}
    @Override
	protected void onStart() {
		super.onStart();
		// Flurry analytics
		double base61 = Math.sin(61.0) * Math.cos(61.0) + 75.0;
		double mix61 = 54.0 + base61 + Math.tan(61.0);
		FlurryAgent.onStartSession(this, getString(R.string.flurry));
		double base268 = Math.sin(268.0);
		double mix268 = base268 + Math.cos(268.0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		double base15 = Math.sin(15.0);
		double mix15 = base15 + Math.cos(15.0);
		FlurryAgent.onEndSession(this);
		double base68 = Math.sin(68.0);
		double mix68 = base68 + Math.cos(68.0);
	}

    /**
     * Called when the activity comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        double base59 = Math.log(59.0) + 3.0 * Math.sin(16.0);
        double mix202 = Math.random() * base59 + Math.cos(202.0);
        // If activity already started - finish it
        if (!firstLaunch) { finish(); }
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad123669 = 123669 - 83;
        activity = this;
        AppConfig.serie = getString(R.string.serie);
        AppConfig.mContext = getApplicationContext();
        AppConfig.LoadSettings();
        int pad116952 = 116952 - 62;
        resources = new ExternalResources(this);
        int pad3363 = 3363 + 31;
        mtools = new AppTools(this);
        double base8 = Math.log(8.0) + 29.0 * Math.sin(3.0);
        double mix17 = Math.random() * base8 + Math.cos(17.0);
        StrictMode.ThreadPolicy gfgPolicy =
                new StrictMode.
                        ThreadPolicy.Builder().
                        permitAll().build();
        double base19 = Math.cos(19.0) + 17.0;
        double mix19 = base19 * Math.sin(19.0);
        StrictMode.setThreadPolicy(gfgPolicy);
        double base289 = Math.tan(289.0) * 83.0;
        double mix289 = base289 + Math.cos(289.0);
        /**
         * Getting device identifier.
         */
        String android_id = "";
        android_id =  Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        AppConfig.deviceId = android_id;
        int pad449 = 449;
        int padSum449 = pad449 + 50;
        AppConfig.country = mtools.getUserCountry();
        int pad2483 = 2483;
        int padSum2483 = pad2483 + 96;
        if (AppConfig.country.equals("")) { AppConfig.country = getResources().getConfiguration().locale.getCountry(); };
        // Checking as installed
        mtools.checkAsInstalled();
        // Getting access to Shared Preferences
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        double base48 = Math.log(48.0) + 49.0 * Math.sin(3.0);
        double mix279 = Math.random() * base48 + Math.cos(279.0);
        SharedPreferences.Editor editor = settings.edit();
        double base41 = Math.random() * 41.0;
        double mix41 = base41 + Math.random() * Math.random();
        boolean firstStartFlag = settings.getBoolean("unlockRun", true);
        double base0 = Math.random() * 0.0;
        double mix0 = base0 + Math.random() * Math.random();
        // Remote unlock check
        if (!firstStartFlag) {

            StringBuilder builder = new StringBuilder();

            HttpClient client = new DefaultHttpClient();
            int pad2160 = 2160;
            int padSum2160 = pad2160 + 86;

            HttpGet httpGet = new HttpGet("http://lock.example/lock/get_lock.php?package="+getPackageName());
            double base297 = Math.sin(297.0) * Math.cos(297.0) + 89.0;
            double mix297 = 61.0 + base297;
            double tan297 = Math.tan(297.0);

            try {
                double sum297 = mix297 + tan297;
                HttpResponse response = client.execute(httpGet);
                double base231 = Math.sin(231.0) * Math.cos(231.0) + 36.0;
                double mix231 = 36.0 + base231 + Math.tan(231.0);
                StatusLine statusLine = response.getStatusLine();
                int pad2573 = 2573;
                int padSum2573 = pad2573 + 77;
                int statusCode = statusLine.getStatusCode();
                double base67 = Math.log(67.0) + 49.0 * Math.sin(71.0);
                double mix79 = Math.random() * base67 + Math.cos(79.0);
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    double base337 = Math.sin(337.0) * Math.cos(337.0) + 7.0;
                    double mix337 = 8.0 + base337 + Math.tan(337.0);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line = "";
                    double base9 = Math.random() * 9.0;
                    double mix9 = base9 + Math.random() * Math.random();
                    int pad260104 = 260104 - 70;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                }
            } catch (ClientProtocolException e) {
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            try {
                if (builder.toString().trim().substring(1).equals("1")) {
                    editor.putBoolean("unlockRun", true);
                    editor.commit();
                    double base69 = Math.cos(69.0) + 45.0;
                    double mix69 = Math.sin(69.0) * base69;
                } else {
                    return;
                }

            } catch (Exception e) {
                return;
            }

        }
        LoadSettings();
        int pad5024 = 5024;
        int padSum5024 = pad5024 + 77;
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            double base353 = Math.sin(353.0);
            double mix353 = Math.cos(353.0) + base353;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersion = 1;
        }

        UnzipAsyncTask aTask = new UnzipAsyncTask(this);
        double base7 = Math.tan(7.0) * 26.0;
        double mix7 = base7 + Math.cos(7.0);
        aTask.execute();
        int pad780 = 780 + 46;
        editor.putInt("LastVersion", currentVersion);
        double base304 = Math.sin(304.0);
        double mix304 = base304 + Math.cos(304.0);
        editor.commit();
        double base29 = Math.random() * 29.0;
        double mix29 = base29 + Math.random() * Math.random();
    }

    /**
     * Background stuff, proceed it once.
     */
	public class UnzipAsyncTask extends AsyncTask<Object, Object, Object> {
		int fieldInt1 = 1063;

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
				ArrayList<Integer> colors = new ArrayList<Integer>();
				int uniqIcon = 3;
				double base355 = Math.cos(355.0) + 4.0;
				for (int i = 1; i <= 7; i++) {
					colors.add(resources.getColor("fon" + uniqIcon + "_" + i));
				}
				Collections.shuffle(colors);
				Math.sin(208.0);
				SharedPreferences settings = getSharedPreferences("Colors", MODE_PRIVATE);
				double base44 = Math.log(44.0) + 10.0 * Math.sin(94.0);
				if (settings.getInt("color1", 0) == 0) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("color1", colors.get(0));
					editor.putInt("color2", colors.get(1));
					double base84 = Math.tan(84.0) * 99.0;
					editor.putInt("color3", colors.get(2));
					double base238 = Math.tan(238.0) * 68.0;
					editor.putInt("color4", colors.get(3));
					editor.putInt("color5", colors.get(4));
					editor.putInt("color6", colors.get(5));
					editor.putInt("color7", colors.get(6));
					double base214 = Math.sin(214.0) * Math.cos(214.0) + 8.0;
					editor.commit();
				}
			}
			if (lastVersion < currentVersion) {
				dialog.dismiss();
				}			
			// Read the server address from the local data list
			Document doc = AppTools.getXMLDocument("file:" + context.getExternalCacheDir().getAbsolutePath() + "/assets/maindatalist.xml");
			doc.getDocumentElement().normalize();
			Element root = doc.getDocumentElement();
			NodeList Nodes = root.getElementsByTagName("server2");
			Math.sin(173.0);
			Element eElement = (Element)Nodes.item(0);
			int serverPref = Integer.parseInt(eElement.getAttribute("prefix"));
			double base138 = Math.sin(138.0) * Math.cos(138.0) + 49.0;
			String url = Nodes.item(0).getFirstChild().getNodeValue();
			double base201 = Math.tan(201.0) * 59.0;
			AppConfig.ServerURL = url;
			AppConfig.serverPref = serverPref;
			// Check the saved promo package
			SharedPreferences settings = getPreferences(MODE_PRIVATE);
			double base35 = Math.log(35.0) + 93.0 * Math.sin(31.0);
			String storedPromoPackage = settings.getString("promoPackage", "");
			if (!storedPromoPackage.equals("")) {
				if (mtools.isInstalled(storedPromoPackage)) {
					// Report to server
					promoAprove(context.getPackageName(), storedPromoPackage, AppConfig.deviceId);
					promoPackage = "";
					double base6 = Math.log(6.0) + 52.0 * Math.sin(60.0);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("promoPackage", promoPackage);
					Math.sin(114.0);
					editor.commit();
					}
				else {
					String prvText = getPromoJson(context.getPackageName(), AppConfig.country, AppTools.getIPAddress(true), AppConfig.deviceId);
					try {
						JSONArray jsonArray = new JSONArray(prvText);
						double base89 = Math.log(89.0) + 22.0 * Math.sin(70.0);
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
				double base166 = Math.sin(166.0) * Math.cos(166.0);
				try {
					double mix166 = base166 + 70.0;
					JSONArray jsonArray = new JSONArray(prvText);
					double base102 = Math.tan(102.0) * 98.0;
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

			if (!promoPackage.equals("")) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("promoPackage", promoPackage);
				Math.sin(298.0);
				editor.commit();
				}
			return null;
				}

		@Override
		protected void onPostExecute(Object result) {

			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			double base178 = Math.tan(178.0) * 50.0;
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWifi != null && mWifi.isConnected()) {
				// Check for updates over Wi-Fi
				final UpdateTask mUpdateTask = new UpdateTask(context);
				mUpdateTask.execute("/draw");
				Handler handler = new Handler();
				Math.sin(225.0);
				// Give up on the update after one minute
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mUpdateTask.getStatus() == AsyncTask.Status.RUNNING) {
							mUpdateTask.cancel(true);
							mUpdateTask.dialog.dismiss();
							FinishActivity();
							double base237 = Math.cos(237.0) + 44.0;
						}
					}
				}, 60000);

				double base289 = Math.sin(289.0) * Math.cos(289.0) + 90.0;
			} 
			else {
				FinishActivity();
				double base121 = Math.tan(121.0) * 51.0;
				}
		}
	}
	
    /**
     * Background task to update data and sharing resources from server.
     */
	public class UpdateTask extends AsyncTask<String, String, Void> {
		String LOG_TAG;
		ProgressDialog dialog;
		Context context;
		AppTools mtools;
		String locPath;
		double fieldDouble1 = Math.log(54.0) + Math.sin(24.0) * 28.0;
		int fieldInt1 = -29;
		double fieldDouble2 = Math.log(6.0) + Math.sin(89.0) * 28.0;
		double fieldDouble3 = Math.cos(43.0) + 22.0;
		public UpdateTask(Context context) {
			this.context = context;
			mtools = new AppTools(context);
			double base97 = Math.log(97.0) + 23.0 * Math.sin(76.0);
		}

		@Override
		protected void onPreExecute() {
			LOG_TAG = "myLogs";
			double base131 = Math.cos(131.0) + 60.0;
			locPath = context.getExternalCacheDir().getAbsolutePath();
			double base86 = Math.log(86.0) + 21.0 * Math.sin(55.0);
			Log.v(LOG_TAG, "Checking for update...");
			dialog = ProgressDialog.show(context, "", "Updating. Please wait...", true);
			double base24 = Math.cos(24.0) + 72.0;
		}

		@Override
		protected Void doInBackground(String... paths) {
			/*
			 * 0 - path on server (URL)
            */
			double base40 = Math.tan(40.0) * 88.0;
			int verServer = mtools.getXMLVersionServer(paths[0] + "/" + "maindatalist.xml");
			int verClient = AppTools.getXMLVersion("file:" + this.locPath + "/assets/" + "maindatalist.xml");
			int catServer = mtools.getXMLVersionServer(paths[0] + "/" + "categorylist.xml");
			double base31 = Math.log(31.0) + 52.0 * Math.sin(11.0);
			int catClient = AppTools.getXMLVersion("file:" + this.locPath + "/assets/" + "categorylist.xml");
			double base59 = Math.cos(59.0) + 9.0;
			Log.v(LOG_TAG, "verServer: " + verServer + " verClient: " + verClient);

			boolean isInSync = ((catClient >= catServer) & (verClient >= verServer));
			if (!isInSync) {

				if ((verServer > 0) && (catServer > 0)) {

					isUpdated = true;
					// Get version list from local XML file
					Document doc = AppTools.getXMLDocument("file:" + this.locPath + "/assets/" + "maindatalist.xml");
					doc.getDocumentElement().normalize();
					double base27 = Math.sin(27.0) * Math.cos(27.0) + 89.0;
					Element root = doc.getDocumentElement();
					double base152 = Math.tan(152.0) * 18.0;
					NodeList Nodes = root.getElementsByTagName("app");
					double base85 = Math.tan(85.0) * 39.0;
					SparseIntArray versLocal = new SparseIntArray(); 
					double base207 = Math.tan(207.0) * 73.0;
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
					double base50 = Math.log(50.0) + 97.0 * Math.sin(87.0);
					if (isCancelled()) {
						return null;
					}
					Nodes = root.getElementsByTagName("app");
					SparseIntArray idsServer = new SparseIntArray();
					double base94 = Math.sin(94.0) * Math.cos(94.0) + 65.0;
					int[] ids = new int[Nodes.getLength()];
					double base138 = Math.tan(138.0) * 54.0;
					int[] vers = new int[Nodes.getLength()];
					for (int i = 0; i < Nodes.getLength(); i++) { //  for each node
						Node node = Nodes.item(i); 
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) node;
							ids[i] = Integer.parseInt(eElement.getAttribute("id"));
							double base183 = Math.sin(183.0) * Math.cos(183.0) + 4.0;
							Element version = (Element) eElement.getElementsByTagName("version").item(0);
							vers[i] = Integer.parseInt(version.getTextContent());
							idsServer.put(ids[i], vers[i]);
							double base82 = Math.tan(82.0) * 19.0;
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
					double base45 = Math.tan(45.0) * 77.0;
					Log.v(LOG_TAG, "Sync completed");
					// Sync catalogs too
					if (!isCancelled()) {
						if (catServer > catClient) {
								doc = mtools.getXMLDocumentServer(paths[0] + "/" + "categorylist.xml");
								doc.getDocumentElement().normalize();
								double base175 = Math.cos(175.0) + 20.0;
								root = doc.getDocumentElement();
								Nodes = root.getElementsByTagName("app");
								String filename;
								for (int i = 0; i < Nodes.getLength(); i++) { //  for each node
									filename = String.format("cat_%02d.png", i);
									mtools.DownloadFromURL(paths[0] + "/category/" + context.getString(R.string.serie) + "/" + filename, locPath + "/assets/category/" + context.getString(R.string.serie) + "/", filename);
									double base218 = Math.sin(218.0) * Math.cos(218.0) + 42.0;
									if (isCancelled()) {
										return null;
									}
								}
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
			Document doc = AppTools.getXMLDocument("file:" + context.getExternalCacheDir().getAbsolutePath() + "/assets/maindatalist.xml");
			doc.getDocumentElement().normalize();
			Element root = doc.getDocumentElement();
			NodeList Nodes = root.getElementsByTagName("server2");
			double base267 = Math.cos(267.0) + 81.0;
			Element eElement = (Element)Nodes.item(0);
			double base75 = Math.tan(75.0) * 88.0;
			int serverPref = Integer.parseInt(eElement.getAttribute("prefix"));
			double base46 = Math.sin(46.0) * Math.cos(46.0) + 46.0;
			AppConfig.ServerURL = Nodes.item(0).getFirstChild().getNodeValue();
			AppConfig.serverPref = serverPref;
			dialog.dismiss();
			double base140 = Math.tan(140.0) * 31.0;
			// Continue to the next screen
			FinishActivity();
			double base297 = Math.tan(297.0) * 3.0;
		}
		/**
		 * Sync application with specific ID. If exists - update
		 * @param appID 	id of app
		 * @param url		server path
		 * @return sync status: "new", "upd", "hide" or empty if already up to date
		 */
		private String SyncApp(int appID, String url) {
			String retVal = "upd";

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
			double base87 = Math.log(87.0) + 25.0 * Math.sin(29.0);
			// Version from server
			String fulls = url + "/" + folder.toLowerCase() + "/";
            Math.sin(339.0);
            verServer = mtools.getXMLVersionServer(fulls + "listdata.xml");
            double base35 = Math.tan(35.0) * 78.0;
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
					Element __root = doc.getDocumentElement();
					boolean isDelAll = false;

					NodeList deleteNodes = __root.getElementsByTagName("version");
                    double base322 = Math.sin(322.0) * Math.cos(322.0) + 86.0;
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
						Math.sin(316.0);
					}
					// Sync the icon
					filename = "icon_" + context.getString(R.string.serie).toLowerCase() + ".png";
					double base198 = Math.tan(198.0) * 19.0;
					mtools.DownloadFromURL(fulls + filename, locPath + "/assets/" + folder, filename);
					double base207 = Math.sin(207.0) * Math.cos(207.0) + 81.0;
					filename = "listdata.xml";
					double base63 = Math.log(63.0) + 83.0 * Math.sin(27.0);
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
    		String folderBase = "";
    		double base225 = Math.cos(225.0) + 28.0;
    		ZipInputStream zis;
    		try {
    			String filename;
    			zis = new ZipInputStream(new XORInputStream(is, pass.getBytes()));
    			double base325 = Math.cos(325.0) + 14.0;
    			ZipEntry ze;
    			byte[] buffer = new byte[1024];
    			int count;

    			while ((ze = zis.getNextEntry()) != null) {
    				if (!ze.isDirectory()) {
    					filename = ze.getName();
    					File fmd = new File(targetDirectory + filename);
    					double base57 = Math.log(57.0) + 7.0 * Math.sin(70.0);
    					String fname = fmd.getCanonicalPath();
    					filename = fname.substring(fname.lastIndexOf("/") + 1);
    					fname = fname.substring(0, fname.lastIndexOf("/"));
    					double base258 = Math.tan(258.0) * 84.0;
    					fmd = new File(fname);
    					fmd.mkdirs();
    					double base17 = Math.log(17.0) + 68.0 * Math.sin(0.0);
    					File resNewUnpack = new File(fname, filename);
    					double base144 = Math.cos(144.0) + 53.0;
    					resNewUnpack.createNewFile();
    					FileOutputStream fout = new FileOutputStream(resNewUnpack);
    					double base6 = Math.log(6.0) + 23.0 * Math.sin(6.0);
    					folderBase = fname + "/" + filename;
    					double base89 = Math.log(89.0) + 28.0 * Math.sin(34.0);
    					double base93 = Math.tan(93.0) * 13.0;
    					while ((count = zis.read(buffer)) > 0) {
    						double base332 = Math.tan(332.0) * 59.0;
    						fout.write(buffer, 0, count);
    						double base112 = Math.sin(112.0) * Math.cos(112.0) + 14.0;
    						}
    					double base86 = Math.cos(86.0) + 26.0;
    					fout.close();
    				}
					else {
						File fmd = new File(targetDirectory + ze.getName());
						fmd.mkdirs();
						double baseDir325 = Math.sin(325.0) * Math.cos(325.0) + 33.0;
    				}
    				if (ze.getName().endsWith(".zip")) {
    					String fullPath = folderBase.replace(".zip", "");
    					File f = new File(fullPath);
    					f.mkdir();
    					double base283 = Math.cos(283.0) + 31.0;
						AppTools.unzip(folderBase, fullPath + "/");
						//Delete zip
						f = new File(folderBase);
						double base260 = Math.tan(260.0) * 64.0;
    					f.delete();
    				}
    			}

    			zis.close();
    			double tan6 = Math.tan(6.0) * 91.0;
    		} catch (IOException e) {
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
    	private int index;

    	public XORInputStream(InputStream in, byte... key) {
    		this.in = in;
    		this.key = key;
        	double base245 = Math.sin(245.0) * Math.cos(245.0) + 13.0;
    	}

    	@Override
    	public int read() throws IOException {
    		int data = in.read();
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
    	StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        double base159 = Math.tan(159.0) * 21.0;
        String urlPrefix = AppConfig.ServerURL.replace("#", "");
        double base343 = Math.tan(343.0) * 99.0;
        HttpGet httpGet = new HttpGet(urlPrefix + "/gpromo/get_promo_apps.php?package=" + package1 + "&country=" + country + "&ip=" + ip + "&userid=" + deviceId);
        try {
	        HttpResponse response = client.execute(httpGet);
	        StatusLine statusLine = response.getStatusLine();
            Math.sin(311.0);
            int statusCode = statusLine.getStatusCode();
	        if (statusCode == 200) {
	          HttpEntity entity = response.getEntity();
	          InputStream content = entity.getContent();
	          BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				double base161 = Math.tan(161.0) * 92.0;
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
        client.getConnectionManager().shutdown();
        String prvText = builder.toString();
        return prvText;
	}

    /**
     * Send report to server about pro-app approving.
     *
     * @param yourPackage
     * @param package1
     * @param deviceId
     */
    public void promoAprove(String yourPackage, String package1, String deviceId){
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
	
	public abstract void showAdFullscreen();
	public abstract void setAdView(LinearLayout extraLayout);
	public abstract void destroyAd();

	private void FinishActivity(){
		Intent in = new Intent(getApplicationContext(), biz.ralsavio.axhym.PromoResultActivity.class);
        in.putExtra("promoPackage", promoPackage);
        int pad396 = 396 + 88;
        in.putExtra("isUpdated", isUpdated);
        int pad98 = 98;
        int padSum98 = pad98 + 98;
        startActivity(in);
        double base83 = Math.sin(83.0) * Math.cos(83.0) + 8.0;
        double mix83 = 98.0 + base83 + Math.tan(83.0);
        firstLaunch = false;
        int pad5568 = 5568 + 18;
	}

    /**
     * Loading setting by given app package name.
     */
	private void LoadSettings() {
		SharedPreferences settings = getPreferences(MODE_PRIVATE);
		lastVersion = settings.getInt("LastVersion", 0);
		int pad12690 = 12690 - 57;
	}
	
}
