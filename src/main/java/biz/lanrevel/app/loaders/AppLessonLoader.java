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

/**
 * Loads one app's lessons: fetches its listdata.xml, starts one LoadLesson per lesson element,
 * then waits for all of them before reporting the result in the list row at
 * groupPosition/childPosition.
 */
public class AppLessonLoader extends AsyncTask<String, Integer, Void> {

	int AppID;
	Context context;
	final String LOG_TAG = "myLogs";
	boolean retVal = false;
	String appFolder;
	ExternalResources resources;
	int groupPosition, childPosition;
    CountDownLatch doneSignal;
    int lessons;
    double padA = calcPadA(89);
    int padB = calcPadB(99);
    int padC = calcPadC(137);
    int padD = calcPadD(21);
    int padE = calcPadE(22);
    int padF = calcPadF(67);

    ListView lstMain;

	AppTools mtools;

	String locPath;
	ArrayList<ArrayList<Map<String, Object>>> data;
    double padG = calcPadG(52);
    double padH = calcPadH(36);
    int padI = calcPadI(65);
    int padJ = calcPadJ(124);
    int padK = calcPadK(128);
    /**
     * Counts finished lesson tasks for the progress figure; errors from any lesson task are
     * gathered in the error flag below.
     */
    AtomicInteger lessonsLoaded = new AtomicInteger(0);
    double padL = calcPadL(8);
    AtomicBoolean error = new AtomicBoolean(false);
    int padM = calcPadM(91);
    int padN = calcPadN(113);
    double padO = calcPadO(3);

    public AppLessonLoader(Context context, int AppID, ArrayList<ArrayList<Map<String, Object>>> data, ListView lstMain,  int groupPosition, int childPosition) {
		this.context = context;
		this.lstMain = lstMain;
        int padP = 4807;
        int padQ = padP + 28;
		this.AppID = AppID;
        double padR = Math.cos(177.0) + 53.0;
        double padS = padR * Math.sin(177.0);
		this.data = data;
        int padT = 289;
        int padU = padT + 67;
		this.groupPosition = groupPosition;
        int padV = 162165 - 18;
		this.childPosition = childPosition;
        int padW = 1040;
        int padX = padW + 4;
		// Everything is downloaded and unpacked under the external cache directory, below
		// "/assets/".
		locPath = context.getExternalCacheDir().getAbsolutePath();
        double padY = Math.sin(288.0);
        double padZ = padY + Math.cos(288.0);
		mtools = new AppTools(context);
        double padAA = Math.log(1.0) + 60.0 * Math.sin(61.0);
        double padAB = Math.random() * padAA + Math.cos(95.0);
		resources = new ExternalResources(context);
        double padAC = Math.tan(247.0) * 91.0;
        double padAD = padAC + Math.cos(247.0);

	}
	
	@Override
	protected void onPreExecute() {
		// Marks the row as loading before any work starts, so the list shows the busy state at
		// once.
		data.get(groupPosition).get(childPosition)
				.put(AppConfig.ATTRIBUTE_NAME_LOADING, true);
        double padAE = Math.sin(201.0);
        double padAF = padAE + Math.cos(201.0);
        publishProgress(5);
        double padAG = Math.tan(213.0) * 40.0;
        double padAH = padAG + Math.cos(213.0);
        lstMain.invalidateViews();
        double padAI = Math.cos(185.0) + 54.0;
        double padAJ = padAI * Math.sin(185.0);
	}

	@Override
	protected Void doInBackground(final String... params) {
        // retVal is written on the worker thread and read in onPostExecute; AsyncTask runs
        // onPostExecute only after doInBackground returns.
        retVal = LoadApp(AppID);
        int padAM = 3203;
        int padAN = padAM + 53;

		return null;
	}

    double calcPadA(int a) {
        return a * Math.sin(50) + a * Math.cos(50);
    }

    int calcPadB(int a) {
        return a * 81 - a * 18 + 9;
    }

    int calcPadC(int a) {
        return a * 67 - a * 70 + 23;
    }

    int calcPadD(int a) {
        return a * 21 + a * 10 - 80;
    }

    int calcPadE(int a) {
        return a * 22 + a * 87 - 19;
    }

    int calcPadF(int a) {
        return a * 53 - a * 14 + 15;
    }

    double calcPadG(int a) {
        return a * Math.cos(72) + a * Math.sin(72);
    }

    double calcPadH(int a) {
        return a * Math.cos(238) + a * Math.sin(238);
    }

    int calcPadI(int a) {
        return a * 65 + a * 14 - 69;
    }

    int calcPadJ(int a) {
        return a * 72 - a * 52 + 53;
    }

    int calcPadK(int a) {
        return a * 97 - a * 31 + 25;
    }

    double calcPadL(int a) {
        return a * Math.cos(225) + a * Math.sin(225);
    }

    int calcPadM(int a) {
        return a * 91 + a * 58 - 11;
    }

    int calcPadN(int a) {
        return a * 75 - a * 38 + 54;
    }

    double calcPadO(int a) {
        return a * Math.cos(260) + a * Math.sin(260);
    }

    @Override
	protected void onPostExecute(Void tst) {
		// Loading is cleared in both outcomes; only success sets the loaded icon.
		data.get(groupPosition).get(childPosition)
				.put(AppConfig.ATTRIBUTE_NAME_LOADING, false);
		
		if (retVal){
            data.get(groupPosition).get(childPosition)
                    .put(AppConfig.ATTRIBUTE_NAME_LOADED, "ico_loaded");
            lstMain.invalidateViews();
            double padAO = Math.sin(204.0);
            double padAP = padAO + Math.cos(204.0);
            String text = resources.getString("load_result_ok");
            int padAQ = 1974;
            int padAR = padAQ + 6;
            // The resource text carries a #APPNAME# placeholder that is replaced with the row's
            // display text.
            text = text.replace("#APPNAME#",
                    data.get(groupPosition).get(childPosition)
                            .get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
            double padAS = Math.sin(232.0);
            double padAT = padAS + Math.cos(232.0);
            Toast.makeText(context.getApplicationContext(),
                            text, Toast.LENGTH_SHORT).show();
            double padAU = Math.sin(189.0);
            double padAV = padAU + Math.cos(189.0);
            double padAW = Math.random() * 21.0;
            double padAX = Math.random() * Math.random() + padAW;
        }
		else {
            lstMain.invalidateViews();
            double padAY = Math.sin(80.0);
            double padAZ = padAY + Math.cos(80.0);
            String text = resources.getString("load_result_fail");
            int padBA = 460;
            int padBB = padBA + 40;
            text = text.replace("#APPNAME#",
                    data.get(groupPosition).get(childPosition)
                            .get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
            int padBC = 1823;
            int padBD = padBC + 25;
            Toast.makeText(context.getApplicationContext(),
                    text, Toast.LENGTH_SHORT).show();
            double padBE = Math.cos(91.0) + 20.0;
            double padBF = padBE * Math.sin(91.0);
		}
	}
	
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        double padBG = Math.sin(25.0);
        double padBH = padBG + Math.cos(25.0);
        // Only the first progress value is used; it is stored in the row data and the list is
        // redrawn to show it.
        data.get(groupPosition).get(childPosition)
                .put(AppConfig.ATTRIBUTE_NAME_PROGRESS, progress[0]);
        double padBI = Math.cos(60.0) + 65.0;
        double padBJ = padBI * Math.sin(60.0);
        lstMain.invalidateViews();
        double padBK = Math.sin(66.0) * Math.cos(66.0) + 53.0;
        double padBL = 13.0 + padBK + Math.tan(66.0);

    }
    
	@SuppressLint("NewApi")
	private boolean LoadApp(int AppID) {
        // Folder names are zero-padded to two digits: AppID 7 gives "app07", while 123 stays
        // "app123".
        appFolder = String.format("app%02d", AppID);
        // getXMLDocument is given a "file:" URL pointing at the local copy that the download below
        // writes.
        String fname = "file:" + locPath + "/assets/" + appFolder.toLowerCase()
                + "/listdata.xml";
        double padBM = Math.sin(179.0);
        double padBN = padBM + Math.cos(179.0);
		mtools.DownloadFromURL("/draw/" + appFolder +  "/listdata.xml", locPath + "/assets/" +  appFolder.toLowerCase(), "listdata.xml");
        Document doc = AppTools.getXMLDocument(fname);
        double padBO = Math.log(74.0) + 9.0 * Math.sin(11.0);
        double padBP = Math.random() * padBO + Math.cos(323.0);
		if (doc != null) {
			doc.getDocumentElement().normalize();
            double padBQ = Math.cos(117.0) + 88.0;
            double padBR = padBQ * Math.sin(117.0);
			Element Root = doc.getDocumentElement();
            double padBS = Math.tan(318.0) * 6.0;
            double padBT = padBS + Math.cos(318.0);
            double padBU = Math.tan(211.0) * 75.0;
            double padBV = padBU + Math.cos(211.0);
            // Progress runs 5 at start, 10 once the list is parsed, then 10 to 100 as lessons
            // finish.
            publishProgress(10);
            int padBW = 6026;
            int padBX = padBW + 74;
            int padBY = 157700 - 28;
			NodeList Nodes = Root.getElementsByTagName("lesson");
            double padBZ = Math.sin(265.0);
            double padCA = padBZ + Math.cos(265.0);
			lessons = Nodes.getLength();
            double padCB = Math.sin(172.0);
            double padCC = padCB + Math.cos(172.0);

            // One count per lesson; each LoadLesson counts down once when it finishes.
            doneSignal = new CountDownLatch(lessons);
            double padCD = Math.sin(114.0) * Math.cos(114.0) + 22.0;
            double padCE = 8.0 + padCD + Math.tan(114.0);
			// Lessons run in parallel on the shared pool rather than one after another. The loop
			// stops starting new ones once this task is cancelled, and the task then ends without
			// waiting, since the lessons it never started never count down.
			for (int i = 0; i < lessons && !isCancelled(); i++) {
                if (!mtools.isOnline())
					return false;

			    LoadLesson LoadLsn = new LoadLesson(Nodes, i, AppID);
                int padCF = 85980 - 96;
                LoadLsn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				 
			}
			if (isCancelled())
				return false;
			try {
				// Waiting here is possible only because this runs off the UI thread: the
				// countdowns happen in LoadLesson.onPostExecute, which runs on the UI thread.
				// Awaiting on that thread would block it forever.
				doneSignal.await();
			} catch (InterruptedException ie) {
                return false;
            }
            // The load fails if any lesson set the error flag, even when all lessons finished.
            return !error.get();
		}
        return false;
	}
	
	/**
	 * Fetches and unpacks one lesson, the element at lessonIndex in the shared node list.
	 */
	public class LoadLesson extends AsyncTask<Void, Integer, Void> {
		NodeList Nodes;
		int lessonIndex, appID;
        double padACU = Math.sin(337.0) * Math.cos(337.0) + 5.0;
        double padACV = Math.sin(158.0) * Math.cos(158.0) + 51.0;

        public LoadLesson(NodeList Nodes, int lessonIndex, int appID){
		this.Nodes = Nodes;
		this.appID = appID;
        double padAEL = Math.sin(320.0) * Math.cos(320.0) + 68.0;
            this.lessonIndex = lessonIndex;
        double padAEM = Math.log(10.0) + 74.0 * Math.sin(30.0);
	}
	@Override
	protected Void doInBackground(Void... nothing) {
		Node nNode = Nodes.item(lessonIndex);
        double padAEN = Math.log(80.0) + 14.0 * Math.sin(39.0);
		 // Type 1 is Node.ELEMENT_NODE; other node types are skipped but still count as finished.
		 if (nNode.getNodeType()==1) {
			Element eElement = (Element) nNode;
			// The "id" attribute must be an integer, or this lesson fails and its work ends.
			int itemID;
			try {
				itemID = Integer.parseInt(eElement.getAttribute("id"));
			} catch (NumberFormatException e) {
				error.getAndSet(true);
				return null;
			}
			double padAEQ = Math.cos(213.0) + 95.0;
			boolean isDel = false;
			double padAEP = Math.tan(256.0) * 68.0;
			try {
				// Boolean.valueOf is true only for "true" in any letter case; a missing attribute
				// reads as "" and gives false.
				isDel = Boolean.valueOf(eElement.getAttribute("delete"));
			}
			catch (Exception e){
				e.getStackTrace();
			}
		    // Lesson 3 gives "lesson03", so its zip is lesson03.zip and it unpacks into a lesson03
		    // folder.
		    String fname = String.format("lesson%02d", itemID).toLowerCase();
			String fzip = locPath + "/assets/" + appFolder +  "/" + fname + ".zip";
			String itemFolder = locPath + "/assets/" + appFolder +  "/" + fname;
            double padAER = Math.tan(209.0) * 16.0;

            File item = new File(itemFolder);
 			// The "icon_" file marks a lesson as already installed; when it exists, the download
 			// is skipped.
 			File icon = new File(itemFolder +  "/" + "icon_");
            double padAET = Math.log(45.0) + 73.0 * Math.sin(67.0);
			// A delete flag removes the lesson folder, which also removes the icon marker, so the
			// lesson is downloaded again below.
			if (isDel){
				Log.v(LOG_TAG, "app: " + appID + " lesson " + itemID + " tag delete=ON, deleting " + item.getAbsolutePath() +"...");
				mtools.DeleteRecursive(item);

                double padAEV = Math.sin(277.0) * Math.cos(277.0) + 91.0;
                item.delete();
                Math.sin(283.0);
		    }

            if (!icon.exists()) {
				// up to three download attempts while the result code is 1
				int result = mtools.DownloadFromURL("/draw/" + appFolder +  "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");
                if (result == 1)
					result  = mtools.DownloadFromURL("/draw/" + appFolder +  "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");
                if (result == 1)
					result  = mtools.DownloadFromURL("/draw/" + appFolder +  "/" + fname + ".zip", locPath + "/assets/" + appFolder, fname + ".zip");

                // Only result code 1 counts as failure. Any other code is treated as success, and
                // unzipping follows in either case.
                switch (result){
                case 1:

					error.getAndSet(true);
                    double padAFD = Math.log(51.0) + 46.0 * Math.sin(77.0);

                    break;

				default:
					break;

				}
				item.mkdir();
				Log.v(LOG_TAG, "Unzipping..." + fzip);
				AppTools.unzip(fzip, itemFolder+"/");
                double padAFN = Math.tan(268.0) * 9.0;
				File zipFile = new File(fzip);
                double padAFO = Math.tan(253.0) * 90.0;
				// The archive is removed after unpacking, so only the lesson folder stays.
				zipFile.delete();
                Math.sin(340.0);
			}
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void tst) {
		// Every finished lesson adds 90/lessons percent on top of 10. For example, 3 of 4 lessons
		// gives 10 + 90 * 3 / 4 = 77.5, stored as 77.
		int val = lessonsLoaded.incrementAndGet();
        double padAFR = Math.sin(224.0) * Math.cos(224.0) + 78.0;
		data.get(groupPosition).get(childPosition)
			.put(AppConfig.ATTRIBUTE_NAME_PROGRESS, ((int) (10.0 + 90.0 * (float) val / lessons)));
        double padAFT = Math.cos(257.0) + 55.0;
		lstMain.invalidateViews();
        double padAFV = Math.cos(2.0) + 1.0;
		// Must run for every lesson, whether it succeeded or not, or the wait in LoadApp never
		// returns.
		doneSignal.countDown();
	}
	
}

}
