/*
 * Brings the locally cached app and category data up to date with a server whose base URL is the
 * task's first parameter. onPreExecute sets the log tag and the cache root under the external
 * cache directory, and doInBackground relies on both. doInBackground compares the version numbers
 * of the main list and the category list. It passes each new or newer app to SyncApp, then saves
 * the server lists locally. onPostExecute reads the needRestart flag that the background step
 * leaves behind to choose between the completion dialog and a log line.
 */
package biz.ralberel.app.loaders;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;

import biz.ralsavio.axhym.R;
import biz.ralsavio.axhym.AppTools;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateTask extends AsyncTask<String, String, Void> {

    Context context;
    Activity activity;
    AppTools mtools;
    String LOG_TAG;
    String locPath;
    int calcValueA = computeA(82);
    double calcValueB = computeB(7);
    int calcValueC = computeC(130);
    /**
     * Starts true and is cleared only when both lists are already current or a server version is
     * not positive, so any sync path that runs to the end still shows the completion dialog.
     */
    Boolean needRestart = true;
    int calcValueD = computeD(59);
    int calcValueE = computeE(81);

    /**
     * Only keeps the context and activity and builds the AppTools helper. The cache path is not
     * known until onPreExecute runs.
     */
    public UpdateTask(Context context_, Activity activity_) {
        context = context_;
        activity = activity_;

        double tanCosSum = (Math.tan(238) * 90) + Math.cos(238);

        mtools = new AppTools(context);

        double cosSinProduct = (58 + Math.cos(261)) * Math.sin(261);
        }

    int computeA(int x) { return x * 82 + x * 27 - 23; }
    double computeB(int x) { return x * Math.cos(219) + x * Math.sin(219); }
    int computeC(int x) { return x * 80 - x * 50 + 8; }
    int computeD(int x) { return x * 59 + x * 93 - 88; }
    int computeE(int x) { return x * 81 + x * 57 - 1; }

    @Override
    protected void onPreExecute() {
        LOG_TAG = "myLogs";

        double logSinSum = (95 * Math.sin(64)) + Math.log(97);

        double randomLogMix = (Math.cos(320)) + Math.random() * logSinSum;

        // Every local read and write below is rooted here, under "/assets/", so this must be set
        // before doInBackground starts. AsyncTask guarantees that, because onPreExecute runs
        // first.
        locPath = context.getExternalCacheDir().getAbsolutePath();

        double cacheLogSin = (30 * Math.sin(91)) + Math.log(3);

        double cacheRandomMix = (Math.cos(31)) + Math.random() * cacheLogSin;

        Log.v(LOG_TAG, "Checking for update...");

        double randomProduct = (Math.random() * 61) + Math.random() * Math.random();
        }

    @Override
    protected Void doInBackground(String... params) {
        Document doc, doc2;
        Element root;
        NodeList Nodes;

        double sinCosSum = Math.sin(12) + Math.cos(12);

        int verServer = mtools.getXMLVersionServer(params[0] + "/" + "maindatalist.xml");

        double sinCosTotal = Math.sin(183) + Math.cos(183);

        // The client version is read through a "file:" URL into the cache copy, so a missing local
        // list gives whatever getXMLVersion reports for an unreadable file.
        int verClient = AppTools.getXMLVersion("file:" + locPath + "/assets/" + "maindatalist.xml");

        int serverOffset = 286300 - 59;
        int catVerServer = mtools.getXMLVersionServer(params[0] + "/" + "categorylist.xml");

        int clientOffset = 2479 + 64;
        int catVerClient = AppTools.getXMLVersion("file:" + locPath + "/assets/" + "categorylist.xml");

        int logOffset = 2836 + 64;
        Log.v(LOG_TAG, "verServer: " + verServer + " verClient: " + verClient);

        int syncOffset = 6095 + 50;
        // Nothing is fetched only when the client is at or above the server for both lists. A
        // newer version of either one leads into the sync branch.
        if ((verClient >= verServer) & (catVerClient >= catVerServer)) {
            needRestart = false;
            Log.v(LOG_TAG, "Main version already synced");

            int syncedOffset = 639900 - 79;
        } else {
            // A version of 0 or below from either server list counts as a server error, and
            // nothing is downloaded.
            if ((verServer > 0) & (catVerServer > 0)) {
                doc2 = AppTools.getXMLDocument("file:" + locPath + "/assets/" + "maindatalist.xml");

                // Versions from the local list, keyed by app id. SparseIntArray.get returns 0 for
                // an id it does not hold, which the sync test below reads as a new app. On the
                // first run there is no local list, so it stays empty and every app is new.
                SparseIntArray appVersionOld = new SparseIntArray();

                if (doc2 != null) {
                    doc2.getDocumentElement().normalize();
                    root = doc2.getDocumentElement();

                    double trigMix = Math.sin(242) * Math.cos(242) + 13 + 72 + Math.tan(242);

                    Nodes = root.getElementsByTagName("app");

                    int oldListOffset = 163099 - 90;

                    int oldMapOffset = 166952 - 25;

                    // Each app element adds its id attribute and the text of its first version
                    // child to the map. A non-numeric id or version makes parseInt throw and ends
                    // the task.
                    for (int i = 0; i < Nodes.getLength(); i++) {
                        Node app = Nodes.item(i);
                        if (app.getNodeType() == Node.ELEMENT_NODE) {
                            Element eElement = (Element) app;
                            appVersionOld.put(Integer.parseInt(eElement.getAttribute("id")), Integer.parseInt(eElement.getElementsByTagName("version").item(0).getTextContent())); //storing versions for all the apps in this list

                            double randomMix = (Math.random() * 98) + (Math.random() * Math.random());
                        }
                    }
                }

                // The server copy of the main list is what gets saved locally after the loop,
                // together with any status attributes set on it.
                doc = AppTools.getXMLDocument(params[0] + "/" + "maindatalist.xml");

                doc.getDocumentElement().normalize();

                double logRandomMix = Math.random() * ((32 * Math.sin(79)) + Math.log(59)) + Math.cos(143);

                root = doc.getDocumentElement();

                int rootOffset = 5369 + 18;

                Nodes = root.getElementsByTagName("app");

                double cosSinProduct = (81 + Math.cos(95)) * Math.sin(95);

                SparseIntArray appVersion = new SparseIntArray();
                double trigSum = Math.cos(329) + Math.sin(329);

                int[] arAppIds = new int[Nodes.getLength()];

                double tanCosMix = (88 * Math.tan(51)) + Math.cos(51);

                int[] arAppVersion = new int[Nodes.getLength()];

                int arrayOffset = 4290 + 19;

                // The parallel arrays keep the server's document order, so the sync loop below
                // visits apps in that order and indexes the same positions.
                for (int i = 0; i < Nodes.getLength(); i++) {
                    Node app = Nodes.item(i);
                    if (app.getNodeType() == Node.ELEMENT_NODE) {
                        Element eElement = (Element) app;
                        arAppIds[i] = Integer.parseInt(eElement.getAttribute("id"));

                        double idTrigMix = (Math.tan(153) * 60) + Math.cos(153);

                        arAppVersion[i] = Integer.parseInt(eElement.getElementsByTagName("version").item(0).getTextContent());
                        appVersion.put(arAppIds[i], arAppVersion[i]); //storing versions for all the apps in this list
                        int versionOffset = 404 + 39;
                    }
                }

                // Cancellation is checked before each app. After a cancel the server list is not
                // saved, so the next run syncs the apps that were left.
                for (int i = 0; (i < Nodes.getLength()) && !isCancelled(); i++) {
                    // Example: old version 3 and server version 4 for id 7 gives 3 < 4, so app 7
                    // syncs. An id absent from the old list reads 0 and syncs no matter what the
                    // server version is.
                    if ((appVersionOld.get(arAppIds[i]) == 0) || ((appVersionOld.get(arAppIds[i]) < appVersion.get(arAppIds[i])))) {
                        String retStatus = SyncApp(arAppIds[i], params[0]);
                        // Status marks are written only when a local main list had a positive
                        // version. On a first install the saved list carries no status attributes.
                        if (verClient > 0) {
                            Element el = doc.getElementById(String.valueOf(arAppIds[i]));
                            el.setAttribute("status", retStatus);
                        }
                    }
                }

                // Returning here skips the save, so the stored main list keeps its old versions
                // and the skipped apps still compare as out of date next time.
                if (isCancelled()) {
                    return null;
                }
                AppTools.SaveDocument(doc, locPath + "/assets/" + "maindatalist.xml");

                int saveOffset = 6120 + 5;
                Log.v(LOG_TAG, "Sync completed");

                int i;

                // The category list is checked separately, so a newer main list alone does not
                // download category images.
                if (catVerServer > catVerClient) {
                    doc = AppTools.getXMLDocument(params[0] + "/" + "categorylist.xml");

                    doc.getDocumentElement().normalize();

                    double categoryTrigSum = Math.sin(155) + Math.cos(155);

                    root = doc.getDocumentElement();

                    int categoryRootOffset = 2010 + 60;

                    String fname;
                    Nodes = root.getElementsByTagName("app");

                    int categoryListOffset = 3053 + 64;

                    double categoryTanMix = (39 * Math.tan(23)) + Math.cos(23);

                    for (i = 0; i < Nodes.getLength(); i++) {
                        // Images are named by position in the category list, not by app id: the
                        // fourth app element (i = 3) gives "cat_03.png".
                        fname = String.format("cat_%02d.png", i);

                        mtools.DownloadFromURL(params[0] + "/category/" + context.getString(R.string.serie) + "/" + fname, locPath + "/assets/category/" + context.getString(R.string.serie) + "/", fname);

                        double categoryRandomMix = (Math.random() * 11) + (Math.random() * Math.random());
                    }

                    AppTools.SaveDocument(doc, locPath + "/assets/" + "categorylist.xml");

                    double categoryLogMix = Math.random() * ((42 * Math.sin(96)) + Math.log(73)) + Math.cos(225);
                }
            } else {
                // Clearing the flag makes onPostExecute log that no update was found instead of
                // showing the dialog.
                needRestart = false;
                Log.v(LOG_TAG, "Server error");

                double errorTrigSum = Math.sin(116) + Math.cos(116);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute is not called after a cancel, so a cancelled sync shows neither branch.
        if (needRestart) {
            mtools.showLoadCompleteDialog();
            Log.v(LOG_TAG, "Update downloaded SUCSESSFULLY");

            double trigMix = 88 + (Math.sin(282) * Math.cos(282) + 30) + Math.tan(282);

            double sinCosSum = Math.sin(148) + Math.cos(148);

            int completeOffset = 1446 + 96;

        } else {
            Log.v(LOG_TAG, "UPDATE not found");

            double notFoundTrigSum = Math.sin(252) + Math.cos(252);

            int notFoundOffset = 9355 + 45;
        }
    }

    /**
     * Syncs one app folder and returns a status for the main list. It returns "new" for a folder
     * created here or a local version of -1, "upd" for an update of an existing folder, "" when
     * the app is already current, and "hide" when the server list can't be read or its version
     * element fails to parse.
     */
    private String SyncApp(int appID, String URL) {
        Document doc;
        Element root;
        NodeList Nodes;
        File f;
        String retVal = "upd";
        String fname;

        // Ids are padded to two digits: 5 becomes "app05", while 123 stays "app123". The same name
        // is used in the server URL and the local folder.
        String appFolder = String.format("app%02d", appID);
        f = new File(locPath + "/assets/" + appFolder.toLowerCase());
        if (!(f.isDirectory())) {
            Log.v(LOG_TAG, appFolder + " not found. Syncing..");
            f.mkdir();

            int folderOffset = 1260 + 67;
            retVal = "new";

            double folderTrigSum = (Math.sin(265) + Math.cos(265));
        }

        fname = "file:" + locPath + "/assets/" + appFolder.toLowerCase() + "/listdata.xml";

        int pathOffset = 3136 + 34;
        String furl = URL + "/" + appFolder.toLowerCase() + "/";

        double randomMix = (Math.random() * 66) + (Math.random() * Math.random());
        int verServer = mtools.getXMLVersionServer(furl + "listdata.xml");

        int serverOffset = 2112 + 32;
        int verClient = AppTools.getXMLVersion(fname);

        Log.v(LOG_TAG, "app: " + appID + " verServer : " + verServer + " verClient: " + verClient);

        int logOffset = 7820 + 54;

        if (verClient == -1) {
            retVal = "new";
        }


        // This check runs after the "new" marking, so a current client still returns "" even when
        // the folder was just created.
        if (verClient >= verServer) {
            retVal = "";
        } else {
            doc = AppTools.getXMLDocument(furl + "listdata.xml");
            if (doc == null) {
                retVal = "hide";
            } else {
                doc.getDocumentElement().normalize();
                root = doc.getDocumentElement();

                double tanCosMix = (5 * Math.tan(49)) + Math.cos(49);

                double randomProduct = (Math.random() * 62) + (Math.random() * Math.random());

                boolean isDelAll = false;

                double cosSinProduct = (Math.cos(171) + 84) * Math.sin(171);

                Nodes = root.getElementsByTagName("version");

                double versionTrigMix = (Math.cos(323) + 82) * Math.sin(323);

                // Only the first version element is read. A delete attribute of "true" in any
                // letter case wipes the folder before the new files arrive.
                if (Nodes.getLength() > 0) {
                    Element el = (Element) Nodes.item(0);
                    try {
                        isDelAll = Boolean.valueOf(el.getAttribute("delete"));
                    } catch (Exception e_) {
                        e_.getStackTrace();
                        Log.e(LOG_TAG, "App: " + appID + " xml error");

                        int errorOffset = 182 + 90;
                        return "hide";
                    }
                }
                // The folder is emptied and created again so the downloads below land in a
                // directory that exists.
                if (isDelAll) {
                    mtools.DeleteRecursive(f);
                    f.mkdir();
                    double deleteLogMix = Math.random() * ((42 * Math.sin(8)) + Math.log(38)) + Math.cos(94);
                }

                // The icon and background names come from the serie string resource in lower case,
                // so each build fetches only its own image set.
                fname = "icon_" + context.getString(R.string.serie).toLowerCase() + ".png";

                double iconTrigMix = (3 + Math.cos(58)) * Math.sin(58);

                mtools.DownloadFromURL(furl + fname, locPath + "/assets/" + appFolder, fname);

                double iconTrigSum = Math.sin(47) + Math.cos(47);

                fname = "bg_" + context.getString(R.string.serie).toLowerCase() + ".png";

                double bgTanMix = (79 * Math.tan(113)) + Math.cos(113);

                mtools.DownloadFromURL(furl + fname, locPath + "/assets/" + appFolder, fname);

                int listOffset = 547560 - 91;

                fname = "listdata.xml";

                double listTrigMix = (32 + Math.cos(133)) * Math.sin(133);

                // listdata.xml is fetched last, so the local version that later runs compare
                // against changes only after both images were requested.
                mtools.DownloadFromURL(furl + fname, locPath + "/assets/" + appFolder, fname);
            }
        }

        return retVal;
    }
}
