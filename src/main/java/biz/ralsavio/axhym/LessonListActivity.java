/*
 * Reads the chosen app's lesson list from its unpacked folder in the external cache, turns each
 * lesson element into a row map and a lock entry, and gives both to ListItemAdapter. The "appid"
 * and "title" extras from the intent choose the folder and the window title. On a tap, the row's
 * lock code decides between the rate dialog, a toast, or starting PaintActivity with the app id,
 * lesson id and title. A yes in the rate dialog clears AppConfig.isLocked, saves the settings and
 * redraws the rows, after which rate-locked lessons open.
 */
package biz.ralsavio.axhym;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import biz.talrolor.main.adapters.ListItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Lessons of one loaded app, with their locks; a tap opens the lesson in PaintActivity.
 */
public class LessonListActivity extends Activity {

	ListView lstMain;
	ExternalResources resources;
	AppTools mtools;
	int appId;
	/**
	 * One map per lesson in document order; a list position in the click handler indexes straight
	 * into it.
	 */
	ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Lesson id to lock code; duplicate ids keep the last lock read.
	 */
	Map<Integer, Integer> mapLocks = new HashMap<Integer, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		resources = new ExternalResources(this);
		mtools = new AppTools(this);
		// A missing extra gives 0 and so the folder "app00".
		appId = getIntent().getIntExtra("appid", 0);
		setTitle(getIntent().getStringExtra("title"));

		// appid 3 gives ".../assets/app03"; "%02d" pads to two digits, and ids above 99 use three.
		String folder = getExternalCacheDir().getAbsolutePath() + "/assets/" + String.format("app%02d", appId);
		// The list file has to exist and parse here: a null document would throw on the next line.
		Document doc = AppTools.getXMLDocument("file:" + folder + "/" + AppConfig.xmlListFile);
		NodeList Nodes = doc.getDocumentElement().getElementsByTagName("lesson");
		for (int i = 0; i < Nodes.getLength(); i++) {
			Element eElement = (Element) Nodes.item(i);
			int id = Integer.parseInt(eElement.getAttribute("id"));
			NodeList lock = eElement.getElementsByTagName("lock");
			// A lesson without a lock element gets LOCK_NO; otherwise the trimmed text must parse
			// as an int, or onCreate throws.
			int lockId = lock.getLength() > 0 ? Integer.parseInt(lock.item(0).getTextContent().trim()) : AppConfig.LOCK_NO;
			Map<String, Object> m = new HashMap<String, Object>();
			m.put(AppConfig.ATTRIBUTE_NAME_ID, id);
			// Each lesson needs text and text2 elements; a missing one throws a
			// NullPointerException.
			m.put(AppConfig.ATTRIBUTE_NAME_TEXT, eElement.getElementsByTagName("text").item(0).getTextContent());
			m.put(AppConfig.ATTRIBUTE_NAME_TEXT2, eElement.getElementsByTagName("text2").item(0).getTextContent());
			m.put(AppConfig.ATTRIBUTE_NAME_LOCK, lockId);
			// Lesson id 5 gives folder + "/lesson05/" + the icon file name.
			m.put(AppConfig.ATTRIBUTE_NAME_IMAGE, folder + String.format("/lesson%02d/", id) + AppConfig.imgIconFile);
			data.add(m);
			mapLocks.put(id, lockId);
		}

		lstMain = (ListView) findViewById(R.id.list);
		lstMain.setAdapter(new ListItemAdapter(this, data, R.layout.li,
				new String[] { AppConfig.ATTRIBUTE_NAME_TEXT, AppConfig.ATTRIBUTE_NAME_TEXT2 },
				new int[] { R.id.txtTitle, R.id.txtDescr }, mapLocks, false));
		lstMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> m = data.get(position);
				// The same rule as the lock badge of ListItemAdapter
				switch ((Integer) m.get(AppConfig.ATTRIBUTE_NAME_LOCK)) {
				case AppConfig.LOCK_RATE:
					// A rate lock blocks only when the app came from the Play Store (ID 2) and
					// isLocked is still true; otherwise the break falls through and the lesson
					// opens. Both sides of & are evaluated, giving the same result as &&.
					if ((mtools.getAppStoreID() == 2) & AppConfig.isLocked) {
						showRateDialog();
						return;
					}
					break;
				// Buy-locked lessons never open from this screen; the toast is the only response.
				case AppConfig.LOCK_BUY:
					Toast.makeText(getApplicationContext(), resources.getString("lock_buy"), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent in = new Intent(LessonListActivity.this, PaintActivity.class);
				in.putExtra("appid", appId);
				in.putExtra("lessonid", (Integer) m.get(AppConfig.ATTRIBUTE_NAME_ID));
				in.putExtra("title", m.get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
				startActivity(in);
			}
		});
	}

	/**
	 * Asks to rate the app; a yes opens its store page and unlocks the rate-locked lessons.
	 */
	void showRateDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(resources.getString("rate_text"));
		alert.setPositiveButton(resources.getString("dlg_btn_yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mtools.getMarketURI(getPackageName()))));
				// Cleared on a yes whether or not a rating is actually left; SaveSettings keeps
				// the unlock.
				AppConfig.isLocked = false;
				AppConfig.SaveSettings();
				// invalidateViews has the adapter redraw every row, so the lock badges pick up the
				// new isLocked.
				lstMain.invalidateViews();
			}
		});
		alert.setNegativeButton(resources.getString("dlg_btn_no"), null);
		alert.show();
	}
}
