/*
 * Downloads one app's lesson list and its lesson archives into the external cache, while updating
 * that app's row in a list view. The outer task marks the row as loading and fetches listdata.xml.
 * It then starts one inner task per lesson element on the shared thread pool and blocks on a latch
 * until the started lessons report back. Each inner task fetches and unpacks its lesson unless it
 * is already present, then bumps the shared counter, updates the row's progress and counts the
 * latch down. A failed lesson sets a shared flag that turns the overall result into the failure
 * toast.
 */
package biz.lanrevel.app.loaders;

import android.annotation.SuppressLint;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppLessonLoader extends AsyncTask<String, Integer, Void> {

	int AppID;
	Context context;
	final String LOG_TAG = "myLogs";
	boolean retVal = false;
	String appFolder;
	ExternalResources resources;
	/**
	 * Position of the row's map inside data; every UI change this task makes goes through that one
	 * map.
	 */
	int groupPosition, childPosition;
    /**
     * Created in LoadApp with one count per lesson element; each started LoadLesson counts it down
     * once when it finishes.
     */
    CountDownLatch doneSignal;
    int lessons;

    ListView lstMain;

	AppTools mtools;

	String locPath;
	ArrayList<ArrayList<Map<String, Object>>> data;
    /**
     * Shared by all lesson tasks: the finished count drives progress, and the flag is set by a
     * lesson with a bad id or a download result of 1.
     */
    AtomicInteger lessonsLoaded = new AtomicInteger(0);
    AtomicBoolean error = new AtomicBoolean(false);

    /**
     * All file paths derive from the external cache directory resolved here.
     */
    public AppLessonLoader(Context context, int AppID, ArrayList<ArrayList<Map<String, Object>>> data, ListView lstMain,  int groupPosition, int childPosition) {
		this.context = context;
		this.lstMain = lstMain;
		this.AppID = AppID;
		this.data = data;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		locPath = context.getExternalCacheDir().getAbsolutePath();
		mtools = new AppTools(context);
		resources = new ExternalResources(context);

	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the background work, so the row shows a loading state at 5%
		// progress right away.
		data.get(groupPosition).get(childPosition)
				.put(AppConfig.ATTRIBUTE_NAME_LOADING, true);
        publishProgress(5);
        lstMain.invalidateViews();
	}

	@Override
	protected Void doInBackground(final String... params) {
        // Kept in a field because the task's result type is Void and onPostExecute reads it.
        retVal = LoadApp(AppID);

		return null;
	}

    @Override
	protected void onPostExecute(Void tst) {
		// The loading flag is cleared on both outcomes, but only success sets the loaded icon.
		data.get(groupPosition).get(childPosition)
				.put(AppConfig.ATTRIBUTE_NAME_LOADING, false);
		
		if (retVal){
            data.get(groupPosition).get(childPosition)
                    .put(AppConfig.ATTRIBUTE_NAME_LOADED, "ico_loaded");
            lstMain.invalidateViews();
            // The "#APPNAME#" placeholder in the localized message is replaced with the row's
            // text.
            String text = resources.getString("load_result_ok");
            text = text.replace("#APPNAME#",
                    data.get(groupPosition).get(childPosition)
                            .get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
            Toast.makeText(context.getApplicationContext(),
                            text, Toast.LENGTH_SHORT).show();
        }
		else {
            lstMain.invalidateViews();
            String text = resources.getString("load_result_fail");
            text = text.replace("#APPNAME#",
                    data.get(groupPosition).get(childPosition)
                            .get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
            Toast.makeText(context.getApplicationContext(),
                    text, Toast.LENGTH_SHORT).show();
		}
	}
	
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Only the first progress value is used.
        data.get(groupPosition).get(childPosition)
                .put(AppConfig.ATTRIBUTE_NAME_PROGRESS, progress[0]);
        lstMain.invalidateViews();

    }
    
	@SuppressLint("NewApi")
	private boolean LoadApp(int AppID) {
        // For example, AppID 7 gives "app07", so the list comes from /draw/app07/listdata.xml and
        // is saved under the cache's assets/app07 folder.
        appFolder = String.format("app%02d", AppID);
        String fname = "file:" + locPath + "/assets/" + appFolder.toLowerCase()
                + "/listdata.xml";
		mtools.DownloadFromURL("/draw/" + appFolder +  "/listdata.xml", locPath + "/assets/" +  appFolder.toLowerCase(), "listdata.xml");
        Document doc = AppTools.getXMLDocument(fname);
		// A null document ends the load with false and starts no lessons.
		if (doc != null) {
			doc.getDocumentElement().normalize();
			Element Root = doc.getDocumentElement();
            publishProgress(10);
			NodeList Nodes = Root.getElementsByTagName("lesson");
			lessons = Nodes.getLength();

            // With zero lessons the latch starts at zero, so await returns at once and the result
            // is true unless error is set.
            doneSignal = new CountDownLatch(lessons);
			// Lessons run in parallel on the shared pool rather than one after another. The loop
			// stops starting new ones once this task is cancelled, and the task then ends without
			// waiting, since the lessons it never started never count down.
			for (int i = 0; i < lessons && !isCancelled(); i++) {
                // Going offline mid-loop returns false without waiting, while lessons already
                // started keep running.
                if (!mtools.isOnline())
					return false;

			    LoadLesson LoadLsn = new LoadLesson(Nodes, i, AppID);
                LoadLsn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				 
			}
			if (isCancelled())
				return false;
			try {
				// Blocks this background thread until each started lesson's onPostExecute, which
				// runs on the UI thread, has counted down.
				doneSignal.await();
			} catch (InterruptedException ie) {
                return false;
            }
            return !error.get();
		}
        return false;
	}
	
	public class LoadLesson extends AsyncTask<Void, Integer, Void> {
		NodeList Nodes;
		int lessonIndex, appID;

        public LoadLesson(NodeList Nodes, int lessonIndex, int appID){
		this.Nodes = Nodes;
		this.appID = appID;
            this.lessonIndex = lessonIndex;
	}
	@Override
	protected Void doInBackground(Void... nothing) {
		// Nodes is shared by all lesson tasks, and each task reads only its own index.
		Node nNode = Nodes.item(lessonIndex);
		 // Other node types are skipped but still count as finished.
		 if (nNode.getNodeType()==Node.ELEMENT_NODE) {
			Element eElement = (Element) nNode;
			// The "id" attribute must be an integer, or this lesson fails and its work ends.
			int itemID;
			try {
				itemID = Integer.parseInt(eElement.getAttribute("id"));
			} catch (NumberFormatException e) {
				error.getAndSet(true);
				return null;
			}
			boolean isDel = false;
			try {
				// Boolean.valueOf is true only for "true" in any case, so a missing attribute (an
				// empty string) keeps the lesson.
				isDel = Boolean.valueOf(eElement.getAttribute("delete"));
			}
			catch (Exception e){
				e.getStackTrace();
			}
		    // For example, id 3 gives "lesson03": the archive lesson03.zip is unpacked into the
		    // lesson03 folder beside it.
		    String fname = String.format("lesson%02d", itemID).toLowerCase();
			String fzip = locPath + "/assets/" + appFolder +  "/" + fname + ".zip";
			String itemFolder = locPath + "/assets/" + appFolder +  "/" + fname;

            File item = new File(itemFolder);
 			// An existing icon_ file marks the lesson as already unpacked, so deleting the folder
 			// first for delete="true" forces a fresh download.
 			File icon = new File(itemFolder +  "/" + "icon_");
			if (isDel){
				Log.v(LOG_TAG, "app: " + appID + " lesson " + itemID + " tag delete=ON, deleting " + item.getAbsolutePath() +"...");
				mtools.DeleteRecursive(item);

                item.delete();
		    }

            if (!icon.exists()) {
				// up to three download attempts while the result code is 1
				int result = mtools.DownloadFromURL("/draw/" + appFolder +  "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");
                if (result == 1)
					result  = mtools.DownloadFromURL("/draw/" + appFolder +  "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");
                if (result == 1)
					result  = mtools.DownloadFromURL("/draw/" + appFolder +  "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");

                // Only result 1 counts as failure; any other code goes straight on to unpacking.
                switch (result){
                case 1:

					error.getAndSet(true);

                    break;

				default:
					break;

				}
				item.mkdir();
				Log.v(LOG_TAG, "Unzipping..." + fzip);
				AppTools.unzip(fzip, itemFolder+"/");
				File zipFile = new File(fzip);
				zipFile.delete();
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void tst) {
		// Runs for every started lesson, including skipped or failed ones, so each one counts the
		// latch down exactly once.
		int val = lessonsLoaded.incrementAndGet();
		data.get(groupPosition).get(childPosition)
			.put(AppConfig.ATTRIBUTE_NAME_PROGRESS, ((int) (10.0 + 90.0 * (float) val / lessons)));
		lstMain.invalidateViews();
		doneSignal.countDown();
	}
	
}

}
