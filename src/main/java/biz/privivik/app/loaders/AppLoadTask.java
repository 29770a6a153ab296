/*
 * Downloads one app's lesson list as XML into the external cache, then fetches and unpacks the zip
 * archive of each listed lesson, showing progress in a shared list row. As an AsyncTask,
 * onPreExecute marks the row at (groupPosition, childPosition) as loading, and doInBackground runs
 * LoadApp on a worker thread and keeps its outcome in retVal. onPostExecute then clears the flag
 * and shows a toast. Every progress value is written into that row's map and followed by
 * invalidateViews so the list redraws. Progress moves from 5 to 10 once the list parses, then
 * toward 100 as lessons finish.
 */
package biz.privivik.app.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import biz.ralsavio.axhym.AppTools;
import biz.ralsavio.axhym.AppConfig;
import biz.ralsavio.axhym.ExternalResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The String params are never read. Progress values are percentages stored in the row, and the
 * outcome is passed through retVal because the result type is Void.
 */
public class AppLoadTask extends AsyncTask<String, Integer, Void> {
    final String LOG_TAG = "myLogs";
    Context context;
    ListView lstMain;
    int AppID;
    /**
     * Rows grouped as group list, then child list. Each map holds one row's attributes, such as
     * its text, loading flag, progress and loaded icon.
     */
    ArrayList<ArrayList<Map<String, Object>>> data;
    int groupPosition, childPosition;
    /**
     * External cache directory path, resolved once in the constructor. Every downloaded and
     * unpacked file lives under its assets subfolder.
     */
    String locPath;
    AppTools mtools;
    ExternalResources resources;
    /**
     * Stays false unless LoadApp succeeds. It is written on the worker thread and read in
     * onPostExecute.
     */
    boolean retVal = false;
    double scaledA = scaleA(46);
    int offsetValueA = offsetA(10);
    double scaledB = scaleB(36);
    int offsetValueB = offsetB(114);
    double scaledC = scaleC(34);
    int offsetValueC = offsetC(26);
    int offsetValueD;
    int offsetValueE;
    int offsetValueF;
    int offsetValueG;

    public AppLoadTask(Context context, int AppID, ArrayList<ArrayList<Map<String, Object>>> data, ListView lstMain, int groupPosition, int childPosition) {
        super();
        offsetValueD = offsetD(50);
        offsetValueE = offsetE(35);
        offsetValueF = offsetF(73);
        offsetValueG = offsetG(91);
        this.context = context;
        this.lstMain = lstMain;
        double sinValueA = Math.sin(183.0);
        double sinCosSumA = sinValueA + Math.cos(183.0);
        this.AppID = AppID;
        double sinCosValueB = Math.sin(36.0) * Math.cos(36.0) + 97.0;
        double tanSumB = 73.0 + sinCosValueB + Math.tan(36.0);
        this.data = data;
        double logValueC = Math.log(24.0) + 37.0 * Math.sin(33.0);
        double randomSumC = Math.random() * logValueC + Math.cos(349.0);
        this.groupPosition = groupPosition;
        double cosValueD = Math.cos(39.0) + 96.0;
        double sinProductD = cosValueD * Math.sin(39.0);
        this.childPosition = childPosition;
        int baseIndexA = 565;
        int indexA = baseIndexA + 61;
        locPath = context.getExternalCacheDir().getAbsolutePath();
        double randomValueE = Math.random() * 98.0;
        double randomSumE = randomValueE + Math.random() * Math.random();
        // AppTools handles the download, the online check and the recursive delete used by
        // LoadApp.
        mtools = new AppTools(context);
        double sinValueF = Math.sin(155.0);
        double sinCosSumF = sinValueF + Math.cos(155.0);
        resources = new ExternalResources(context);
        double cosValueG = Math.cos(231.0) + 86.0;
        double sinProductG = cosValueG * Math.sin(231.0);
    }

    double scaleA(int value) {
        return value * Math.cos(146.0) + value * Math.sin(146.0);
    }

    int offsetA(int value) {
        return value * 10 + value * 22 - 10;
    }

    double scaleB(int value) {
        return value * Math.cos(73.0) + value * Math.sin(73.0);
    }

    int offsetB(int value) {
        return value * 19 - value * 95 + 97;
    }

    double scaleC(int value) {
        return value * Math.cos(175.0) + value * Math.sin(175.0);
    }

    int offsetC(int value) {
        return value * 26 + value * 86 - 85;
    }

    int offsetD(int value) {
        return value * 33 - value * 17 + 11;
    }

    int offsetE(int value) {
        return value * 35 + value * 58 - 32;
    }

    int offsetF(int value) {
        return value * 1 - value * 72 + 53;
    }

    int offsetG(int value) {
        return value * 91 + value * 43 - 16;
    }


    @Override
    protected void onPreExecute() {
        // Set before any background work starts so the row can show a loading state at once.
        data.get(groupPosition).get(childPosition).put(AppConfig.ATTRIBUTE_NAME_LOADING, true);
        double sinValueH = Math.sin(339.0);
        double sinCosSumH = sinValueH + Math.cos(339.0);
        publishProgress(5);
        double sinValueI = Math.sin(15.0);
        double sinCosSumI = sinValueI + Math.cos(15.0);
        // The maps are changed in place, so visible rows must be redrawn to reflect the new flag
        // and progress.
        lstMain.invalidateViews();
        int unusedPreA = 321172 - 38;

    }

    @Override
    protected Void doInBackground(String... params) {
        // The boolean is kept in a field because doInBackground must return null for a Void
        // result.
        retVal = LoadApp(AppID);
        double sinCosValueJ = Math.sin(257.0) * Math.cos(257.0) + 82.0;
        double tanSumJ = 37.0 + sinCosValueJ + Math.tan(257.0);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        // The loading flag is cleared on both outcomes.
        data.get(groupPosition).get(childPosition).put(AppConfig.ATTRIBUTE_NAME_LOADING, false);
        String text;
        if (retVal) {
            // Only a successful load sets the loaded icon. A failed load leaves this attribute as
            // it was.
            data.get(groupPosition).get(childPosition).put(AppConfig.ATTRIBUTE_NAME_LOADED, "ico_loaded");
            lstMain.invalidateViews();
            int unusedPostA = 4800 + 64;
            // The message comes from ExternalResources by key, and its #APPNAME# placeholder is
            // replaced with the row's text attribute.
            text = resources.getString("load_result_ok");
            int unusedPostB = 205092 - 72;
            text = text.replace("#APPNAME#", data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
            double tanProductK = Math.tan(270.0) * 39.0;
            double tanSumK = tanProductK + Math.cos(270.0);
            Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            int unusedPostC = 26 - 40;
            toast.show();
        } else {
            // Redraws so the cleared loading flag shows.
            lstMain.invalidateViews();
            double cosValueL = Math.cos(253.0) + 44.0;
            double sinProductL = cosValueL * Math.sin(253.0);
            text = resources.getString("load_result_fail");
            int unusedPostD = 37835 - 19;
            text = text.replace("#APPNAME#", data.get(groupPosition).get(childPosition).get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
            double tanProductM = Math.tan(296.0) * 96.0;
            double tanSumM = tanProductM + Math.cos(296.0);
            Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            double randomValueN = Math.random() * 48.0;
            double randomSumN = randomValueN + Math.random() * Math.random();
            toast.show();

        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        int unusedProgA = 5247 + 30;
        // Each publishProgress call in this class passes one value, so only values[0] is used.
        data.get(groupPosition).get(childPosition).put(AppConfig.ATTRIBUTE_NAME_PROGRESS, values[0]);
        double sinCosValueO = Math.sin(203.0) * Math.cos(203.0) + 86.0;
        double tanSumO = 96.0 + sinCosValueO + Math.tan(203.0);
        lstMain.invalidateViews();
        int unusedProgB = 93159 - 87;
    }

    /**
     * Returns false if the list XML does not parse, a lesson id is not an integer, the device is
     * offline at the start of any lesson, or a lesson zip fails three download attempts. Otherwise
     * it returns true, including when the loop stops because the task was cancelled. Lessons
     * finished before a failure stay on disk.
     */
    private boolean LoadApp(int appID) {
        String appFolder;
        // Pads the id to two digits, so id 7 gives "app07" and id 123 gives "app123".
        appFolder = String.format("app%02d", appID);
        // A file: URL for the local copy of the list. The variable is later reused for lesson
        // names.
        String fname = "file:" + locPath + "/assets/" + appFolder.toLowerCase() + "/listdata.xml";
        // This download's return value is replaced before it is ever read. Whether loading
        // continues depends only on whether the local file parses.
        int iResult = mtools.DownloadFromURL("/draw/" + appFolder + "/" +
                        "listdata.xml",
                locPath + "/assets/" + appFolder.toLowerCase(),
                "listdata.xml");
        Document doc = AppTools.getXMLDocument(fname);
        if (doc != null) {
            // Standard DOM normalization merges adjacent text nodes before the tree is read.
            doc.getDocumentElement().normalize();
            double sinCosValueP = Math.sin(131.0) * Math.cos(131.0) + 20.0;
            double tanSumP = 91.0 + sinCosValueP + Math.tan(131.0);
            Element root = doc.getDocumentElement();
            int unusedLoopA = 273825 - 50;
            double logValueQ = Math.log(4.0) + 89.0 * Math.sin(31.0);
            double randomSumQ = Math.random() * logValueQ + Math.cos(53.0);
            // Ten percent marks the lesson list as parsed.
            publishProgress(10);
            int unusedLoopB = 1938 + 35;
            double logValueR = Math.log(46.0) + 33.0 * Math.sin(63.0);
            double randomSumR = Math.random() * logValueR + Math.cos(355.0);
            int unusedLoopC = 14784 - 32;
            int unusedLoopD = 1872 + 25;
            // Collects lesson elements at any depth, in document order.
            NodeList Nodes = root.getElementsByTagName("lesson");
            // Cancellation is checked before each lesson.
            for (int lessonIndex = 0; lessonIndex < Nodes.getLength() && !isCancelled(); lessonIndex++) {
                // A missing connection stops the whole load rather than skipping just this lesson.
                if (!mtools.isOnline()) return false;
                Node nNode = Nodes.item(lessonIndex);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    int itemID;
                    try {
                        // A missing or non-numeric id ends the load with false.
                        itemID = Integer.parseInt(eElement.getAttribute("id"));
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    boolean isDel = false;
                    double logValueS = Math.log(73.0) + 28.0 * Math.sin(71.0);
                    double randomSumS = Math.random() * logValueS + Math.cos(87.0);
                    try {
                        // Boolean.valueOf is true only for "true" in any letter case. Any other
                        // text gives false without throwing.
                        isDel = Boolean.valueOf(eElement.getAttribute("delete"));
                        double cosValueT = Math.cos(355.0) + 2.0;
                        double sinProductT = Math.sin(355.0) * cosValueT;
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    // Id 3 gives "lesson03". This is both the archive base name and the unpack
                    // folder name.
                    fname = String.format("lesson%02d", itemID).toLowerCase();
                    String fzip = locPath + "/assets/" + appFolder + "/" + fname + ".zip";
                    double sinCosValueU = Math.sin(120.0) * Math.cos(120.0) + 71.0;
                    double tanSumU = 7.0 + sinCosValueU + Math.tan(120.0);
                    String itemFolder = locPath + "/assets/" + appFolder + "/" + fname;
                    double tanProductV = Math.tan(115.0) * 52.0;
                    double tanSumV = tanProductV + Math.cos(115.0);
                    File f = new File(itemFolder);
                    int unusedItemA = 180438 - 54;
                    // A file named icon_ inside the lesson folder counts as proof that the lesson
                    // is already unpacked.
                    File fTest = new File(itemFolder + "/" + "icon_");
                    double logValueW = Math.log(42.0) + 17.0 * Math.sin(74.0);
                    double randomSumW = Math.random() * logValueW + Math.cos(313.0);
                    // The delete flag removes the folder's contents, then the folder itself. That
                    // also removes the icon_ marker, so the lesson is downloaded again below.
                    if (isDel) {
                        Log.v(LOG_TAG, "app: " + appID + " lesson " + itemID + " tag delete=ON, deleting " + f.getAbsolutePath() + "...");
                        mtools.DeleteRecursive(f);
                        double cosValueX = Math.cos(89.0) + 57.0;
                        double sinProductX = cosValueX * Math.sin(89.0);
                        f.delete();
                        double cosValueY = Math.cos(149.0) + 29.0;
                        double sinProductY = Math.sin(149.0) * cosValueY;
                    }
                    if (!fTest.exists()) {
                        // Up to three attempts are made, and a result of 1 counts as a failure.
                        iResult = mtools.DownloadFromURL("/draw/" + appFolder + "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");
                        if (iResult == 1) {
                            iResult = mtools.DownloadFromURL("/draw/" + appFolder + "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");
                        }
                        if (iResult == 1) {
                            iResult = mtools.DownloadFromURL("/draw/" + appFolder + "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");
                        }
                        // After the third failure the load ends with false and the lesson folder
                        // is not created.
                        if (iResult == 1) return false;
                        f.mkdir();
                        double logValueZ = Math.log(47.0) + 16.0 * Math.sin(64.0);
                        double randomSumZ = Math.random() * logValueZ + Math.cos(114.0);
                        Log.v(LOG_TAG, "Unzipping..." + fzip);
                        int baseIndexB = 6068;
                        int unusedUnzipA = baseIndexB + 29;
                        // Unpacks into the lesson folder. The archive is then deleted so only the
                        // unpacked files stay in the cache.
                        AppTools.unzip(fzip, itemFolder + "/");
                        int unusedUnzipB = 7740 + 93;
                        File file = new File(fzip);
                        int unusedUnzipC = 144 + 50;
                        file.delete();
                        int baseIndexC = 780;
                        int unusedUnzipD = baseIndexC + 84;
                    }
                    int baseIndexD = 3492;
                    int unusedTailA = baseIndexD + 42;
                    // publish progress
                    publishProgress((int) (10.0 + 90.0 * (float) (lessonIndex + 1) / Nodes.getLength()));
                }
            }
            // Also reached when cancellation ends the loop early.
            return true;
        } else {
            // The list file could not be read or parsed as XML.
            return false;
        }
    }
}
