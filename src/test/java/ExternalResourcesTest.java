/*
 * Tests how ExternalResources looks up strings, colors, dimensions and bitmaps in the files
 * unpacked to the external cache. Before each test the app is launched through AppStart and run
 * until it has started its next activity, and the external cache then holds the unpacked data. The
 * tests write XML resource files with put and check the lookup order: a name under "new/res" wins
 * over "res", a qualified folder such as values-de or values-large wins over plain values within
 * the same tree, and an unknown name gives "", 0 or 0.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import biz.ralsavio.axhym.ExternalResources;
import contentserver.ContentServer;

/** Texts, colours, sizes and images read from the data the launcher unpacked. */
@RunWith(RobolectricTestRunner.class)
public class ExternalResourcesTest {
	private Activity launcher;
	private File cache;

	@Before
	public void unpack() throws Exception {
		launcher = AppStart.launch(false);
		// Waits until the launcher has started another activity; only then are the tests' files
		// read.
		AppStart.idle(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		cache = launcher.getExternalCacheDir();
	}

	@After
	public void stop() {
		ContentServer.stop();
	}

	/**
	 * nameValues comes in name and value pairs, and an odd count throws; put("p", "string", "a",
	 * "b") writes <resources><string name="a">b</string></resources> to p, with values not
	 * escaped.
	 */
	private void put(String path, String tag, String... nameValues) throws Exception {
		StringBuilder xml = new StringBuilder("<resources>");
		for (int i = 0; i < nameValues.length; i += 2) {
			xml.append('<').append(tag).append(" name=\"").append(nameValues[i]).append("\">")
					.append(nameValues[i + 1]).append("</").append(tag).append('>');
		}
		File file = new File(cache, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.append("</resources>").toString().getBytes("UTF-8"));
	}

	@Test
	public void newOverResThenResThenNothing() throws Exception {
		// Built before the files below exist, yet the later asserts see them, so lookups read the
		// files at call time.
		ExternalResources res = new ExternalResources(launcher);
		assertEquals("The update is downloaded." + System.getProperty("line.separator") + "Restart the app to see it.",
				res.getString("dlg_load_complete"));
		assertEquals(18, res.getDimens("fontsize_title"));
		assertEquals(48, res.getBitmap("tl_next").getWidth());

		put("new/res/values/strings.xml", "string", "toast_save", "Stored in ");
		put("new/res/values/colors.xml", "color", "liTitle", "#ff0000");
		put("new/res/values/dimens.xml", "dimen", "icosize_main", "70dp");
		new File(cache, "new/res/drawable").mkdirs();
		// Copied under the name tl_next so that the "new" tree gives a bitmap 32 wide in place of
		// the 48-wide one from "res".
		Files.copy(new File(cache, "res/drawable/bg_3.png").toPath(), new File(cache, "new/res/drawable/tl_next.png").toPath());

		assertEquals("Stored in ", res.getString("toast_save"));
		assertEquals("Yes", res.getString("dlg_btn_yes"));
		assertEquals(Color.RED, res.getColor("liTitle"));
		// liDescr is not in the new colors file, so its value comes from "res".
		assertEquals(Color.parseColor("#616161"), res.getColor("liDescr"));
		assertEquals(70, res.getDimens("icosize_main"));
		assertEquals(8, res.getDimens("layout_margin_left"));
		assertEquals(32, res.getBitmap("tl_next").getWidth());
		assertEquals(48, res.getBitmap("tl_back").getWidth());

		// Unknown names give "" for strings and 0 for colors and dimensions, without an exception.
		assertEquals("", res.getString("missing"));
		assertEquals(0, res.getColor("missing"));
		assertEquals(0, res.getDimens("missing"));
	}

	@Test
	@Config(qualifiers = "de-large-hdpi")
	public void languageAndScreenSizeVariants() throws Exception {
		put("res/values-de/strings.xml", "string", "dlg_btn_yes", "Ja", "dlg_btn_no", "Nein", "dlg_clear_title", "Leeren");
		put("new/res/values/strings.xml", "string", "dlg_btn_no", "No!", "dlg_clear_title", "Clear!");
		put("new/res/values-de/strings.xml", "string", "dlg_clear_title", "Alles weg");
		put("res/values-large/dimens.xml", "dimen", "icosize_main", "96dp");
		put("new/res/values/dimens.xml", "dimen", "icosize_lock", "40dp", "icosize_rate", "30sp");
		put("new/res/values-large/dimens.xml", "dimen", "icosize_lock", "48dp");
		ExternalResources res = new ExternalResources(launcher);

		assertEquals("Ja", res.getString("dlg_btn_yes"));
		// "No!" from new/res/values beats "Nein" from res/values-de: the "new" tree outranks a
		// language qualifier.
		assertEquals("No!", res.getString("dlg_btn_no"));
		// Within the "new" tree, values-de beats plain values.
		assertEquals("Alles weg", res.getString("dlg_clear_title"));
		assertEquals("Saved to ", res.getString("toast_save"));

		assertEquals(96, res.getDimens("icosize_main"));
		assertEquals(18, res.getDimens("fontsize_title"));
		// At hdpi the density factor is 1.5, so 96 dp becomes 144 px.
		assertEquals(144, res.getDimensPx("icosize_main"));
		assertEquals(48, res.getDimens("icosize_lock"));
		// An "sp" value also yields its number, 30.
		assertEquals(30, res.getDimens("icosize_rate"));
	}
}
