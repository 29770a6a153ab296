/*
 * Builds a two-level list from two XML files under the external cache "assets" folder: the
 * categories become groups and each visible app becomes a child in the group whose index its
 * category element names. catData and data run in parallel, entry i of one belonging to group i of
 * the other, and both end in one extra empty group. A tap on an app that is not loaded starts
 * AppLessonLoader with the shared data list and the row positions; a loaded app opens
 * LessonListActivity. isLoaded sets the loaded mark once, here in onCreate, from the app's list
 * file and lesson icons.
 */
package biz.ralsavio.axhym;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import biz.lanrevel.app.loaders.AppLessonLoader;
import biz.ralsavio.axhym.adapters.CategoryExpandableAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Main list: categories from categorylist.xml, each holding its apps from maindatalist.xml.
 */
public class MainActivity extends Activity {

	ExpandableListView lstMain;
	/**
	 * Ends in "/", so file and folder names are appended directly.
	 */
	String locPath;
	ArrayList<Map<String, Object>> catData = new ArrayList<Map<String, Object>>();
	ArrayList<ArrayList<Map<String, Object>>> data = new ArrayList<ArrayList<Map<String, Object>>>();

	/**
	 * Parses the stream and closes it; null when it can't be parsed.
	 */
	public static Document getXMLDocument(InputStream is) {
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs whether or not parsing failed; an error on close is ignored and does not change the
		// returned document.
		try {
			is.close();
		} catch (IOException e) {
		}
		return doc;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		locPath = getExternalCacheDir().getAbsolutePath() + "/assets/";

		Document doc = AppTools.getXMLDocument("file:" + locPath + AppConfig.xmlCategoriesFile);
		NodeList Nodes = doc.getDocumentElement().getElementsByTagName("app");
		// The bound "<=" makes one more group than there are categories: with 4 categories, i runs
		// 0 to 4 and i = 4 is the spacer.
		for (int i = 0; i <= Nodes.getLength(); i++) {
			Map<String, Object> m = new HashMap<String, Object>();
			// The last group is an empty spacer, which the adapter hides
			if (i < Nodes.getLength()) {
				m.put(AppConfig.ATTRIBUTE_NAME_TEXT, ((Element) Nodes.item(i)).getElementsByTagName("text").item(0).getTextContent());
				// The image is chosen by the category's position in the file, not by an id: the
				// third category with serie "A" gets "category/A/cat_02.png".
				m.put(AppConfig.ATTRIBUTE_NAME_IMAGE, locPath + String.format("category/%s/cat_%02d.png", AppConfig.serie, i));
			} else {
				m.put(AppConfig.ATTRIBUTE_NAME_TEXT, "");
				m.put(AppConfig.ATTRIBUTE_NAME_IMAGE, "");
			}
			m.put(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS, AppConfig.appSAME);
			catData.add(m);
			data.add(new ArrayList<Map<String, Object>>());
		}

		doc = AppTools.getXMLDocument("file:" + locPath + AppConfig.xmlDataFile);
		Nodes = doc.getDocumentElement().getElementsByTagName("app");
		for (int i = 0; i < Nodes.getLength(); i++) {
			Element eElement = (Element) Nodes.item(i);
			String status = eElement.getAttribute("status");
			// Hidden apps get no row and no loaded check.
			if (status.equals(AppConfig.appHIDE))
				continue;
			int id = Integer.parseInt(eElement.getAttribute("id"));
			// id 7 gives locPath + "app07", the same folder name LessonListActivity builds from
			// the "appid" extra.
			String folder = locPath + String.format("app%02d", id);
			Map<String, Object> m = new HashMap<String, Object>();
			m.put(AppConfig.ATTRIBUTE_NAME_ID, id);
			m.put(AppConfig.ATTRIBUTE_NAME_TEXT, eElement.getElementsByTagName("text").item(0).getTextContent());
			m.put(AppConfig.ATTRIBUTE_NAME_TEXT2, eElement.getElementsByTagName("text2").item(0).getTextContent());
			// The icon name uses the lower-cased serie, e.g. serie "A" gives "icon_a" followed by
			// imgExt.
			m.put(AppConfig.ATTRIBUTE_NAME_IMAGE, folder + "/icon_" + AppConfig.serie.toLowerCase() + AppConfig.imgExt);
			m.put(AppConfig.ATTRIBUTE_NAME_IMAGE_STATUS, status);
			// The click handler treats "" as not loaded and anything else as loaded.
			m.put(AppConfig.ATTRIBUTE_NAME_LOADED, isLoaded(folder) ? "ico_loaded" : "");
			m.put(AppConfig.ATTRIBUTE_NAME_LOADING, false);
			m.put(AppConfig.ATTRIBUTE_NAME_PROGRESS, 0);
			// The value is a zero-based group index: with 4 categories, 0 to 3 are real groups, 4
			// is the spacer and 5 throws IndexOutOfBoundsException.
			int category = Integer.parseInt(eElement.getElementsByTagName("category").item(0).getTextContent().trim());
			// Within a group, apps keep the order of the data file.
			data.get(category).add(m);
		}

		lstMain = (ExpandableListView) findViewById(R.id.list);
		lstMain.setAdapter(new CategoryExpandableAdapter(this, data, catData));
		lstMain.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Map<String, Object> m = data.get(groupPosition).get(childPosition);
				int appId = (Integer) m.get(AppConfig.ATTRIBUTE_NAME_ID);
				if (m.get(AppConfig.ATTRIBUTE_NAME_LOADED).equals("")) {
					// Each tap on an unloaded row starts a new loader task; the mark is read from
					// the map, which is not changed here.
					new AppLessonLoader(MainActivity.this, appId, data, lstMain, groupPosition, childPosition).execute();
				} else {
					Intent in = new Intent(MainActivity.this, LessonListActivity.class);
					in.putExtra("appid", appId);
					in.putExtra("title", m.get(AppConfig.ATTRIBUTE_NAME_TEXT).toString());
					startActivity(in);
				}
				// true marks the click as handled.
				return true;
			}
		});
	}

	/**
	 * An app is loaded when its listdata.xml is there and every lesson it lists has its icon.
	 */
	boolean isLoaded(String folder) {
		Document doc = AppTools.getXMLDocument("file:" + folder + "/" + AppConfig.xmlListFile);
		// A missing or unreadable list file means not loaded.
		if (doc == null)
			return false;
		NodeList Nodes = doc.getDocumentElement().getElementsByTagName("lesson");
		for (int i = 0; i < Nodes.getLength(); i++) {
			// An id attribute that is not a number throws NumberFormatException instead of
			// returning false.
			int id = Integer.parseInt(((Element) Nodes.item(i)).getAttribute("id"));
			if (!new File(folder + String.format("/lesson%02d/", id) + AppConfig.imgIconFile).exists())
				return false;
		}
		// A list with no lesson elements counts as loaded, since the loop has nothing to check.
		return true;
	}
}
