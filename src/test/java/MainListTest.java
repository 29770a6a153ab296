/*
 * Checks how the main list is grouped. Each category group lists its apps with id, title,
 * subtitle, status and loaded marker, and an app marked hidden is left out. The test edits the
 * synced maindatalist.xml and creates lesson icon files for app 5 while the promo screen is
 * showing. This happens before the main list is built from those files, so the list sees the
 * changes.
 */
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.ralsavio.axhym.R;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	@Test
	public void categoriesHoldTheirAppsWithStatusAndLoadedLessHidden() throws Exception {
		Activity promo = AppStart.follow(AppStart.launch(true));
		// app 3 (Car) is hidden; app 5 (Tree, new from the sync) gets every lesson icon it lists
		File assets = new File(promo.getExternalCacheDir(), "assets");
		Path list = new File(assets, "maindatalist.xml").toPath();
		// Marks app 3 hidden by adding a status attribute to its element in the raw XML.
		Files.write(list, new String(Files.readAllBytes(list), "UTF-8").replace("<app id=\"3\">", "<app id=\"3\" status=\"hide\">").getBytes("UTF-8"));
		for (String lesson : new String[] { "lesson01", "lesson02" }) {
			new File(assets, "app05/" + lesson).mkdirs();
			// Empty files are enough here, since only their presence is checked.
			new File(assets, "app05/" + lesson + "/icon_").createNewFile();
		}
		Activity main = AppStart.follow(promo);

		ExpandableListView view = (ExpandableListView) main.findViewById(R.id.list);
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		String rows = "";
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			rows += "[" + ((TextView) adapter.getGroupView(g, false, null, view).findViewById(R.id.txtTitle)).getText() + "]";
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				Map<?, ?> app = (Map<?, ?>) adapter.getChild(g, c);
				rows += " " + app.get("id") + " " + app.get("text") + "/" + app.get("text2") + " " + app.get("status") + ":" + app.get("loaded") + ";";
			}
		}
		// Vehicles shows no apps because its only app is hidden, and the last group has an empty
		// title.
		assertEquals("[Animals] 1 Cat/Draw a cat in a few steps :; 2 Fish/Goldfish and shark new:;"
				+ "[Vehicles][Plants] 4 Flower/Tulip and daisy :; 5 Tree/Pine and oak new:ico_loaded;[]", rows);
	}
}
