/*
 * Checks two private steps of the launcher's update, called through reflection. SyncApp on
 * AdBaseActivity.UpdateTask compares a local app's listdata.xml version with the server's and
 * returns new, upd or an empty string. unzip XORs a stream with a key and unpacks it, nested zips
 * included. Each test starts from a launcher that has run to its first started activity, with
 * assets as its cache assets folder. write and zip build the local files and archives, and write
 * is also used by LessonLoadTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.ralsavio.axhym.AdBaseActivity;
import biz.ralsavio.axhym.AppTools;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SyncRulesTest {

	AdBaseActivity launcher;
	File assets;

	@Before
	public void start() throws Exception {
		launcher = (AdBaseActivity) AppStart.launch(false);
		StartUpTest.started(launcher);
		assets = new File(launcher.getExternalCacheDir(), "assets");
	}

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	/**
	 * Parent folders are created first so files in new app folders can be written.
	 */
	static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * Entry i gets contents[i], so contents needs at least as many items as names. Closing the
	 * stream in the try block writes the zip directory before the bytes are read.
	 */
	static byte[] zip(String[] names, byte[]... contents) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
			for (int i = 0; i < names.length; i++) {
				zos.putNextEntry(new ZipEntry(names[i]));
				zos.write(contents[i]);
			}
		}
		return bytes.toByteArray();
	}

	@Test
	public void syncAppDecidesNewUpdOrSameAndWipesOnDelete() throws Exception {
		AdBaseActivity.UpdateTask task = launcher.new UpdateTask(launcher);
		Method pre = AdBaseActivity.UpdateTask.class.getDeclaredMethod("onPreExecute");
		Method sync = AdBaseActivity.UpdateTask.class.getDeclaredMethod("SyncApp", int.class, String.class);
		pre.setAccessible(true);
		sync.setAccessible(true);
		// onPreExecute runs first, as the task itself would run it before its work.
		pre.invoke(task);
		// server: app01 version 1, app02 version 2 with delete="true", app03 version 1
		write(new File(assets, "app01/listdata.xml"), "<list><version>0</version></list>");
		write(new File(assets, "app01/keep"), "");
		write(new File(assets, "app02/listdata.xml"), "<list><version>1</version></list>");
		write(new File(assets, "app02/keep"), "");
		write(new File(assets, "app03/listdata.xml"), "<list><version>1</version></list>");

		// App 5 has no local folder, so it is new: its icon and a listdata.xml at version 1 are
		// fetched.
		assertEquals("new", sync.invoke(task, 5, "/draw"));
		assertTrue(new File(assets, "app05/icon_h10d.png").isFile());
		assertEquals(1, AppTools.getXMLVersion("file:" + assets + "/app05/listdata.xml"));
		// app04 has its bundled icon, but no listdata.xml
		assertEquals("new", sync.invoke(task, 4, "/draw"));
		assertEquals(1, AppTools.getXMLVersion("file:" + assets + "/app04/listdata.xml"));
		// Local version 0 is below the server's 1, giving upd while other local files are kept.
		assertEquals("upd", sync.invoke(task, 1, "/draw"));
		assertEquals(1, AppTools.getXMLVersion("file:" + assets + "/app01/listdata.xml"));
		assertTrue(new File(assets, "app01/keep").exists());
		// App 2 goes from version 1 to 2, and the delete flag wipes its folder first: keep is
		// gone, but the icon is fetched again.
		assertEquals("upd", sync.invoke(task, 2, "/draw"));
		assertEquals(2, AppTools.getXMLVersion("file:" + assets + "/app02/listdata.xml"));
		assertFalse(new File(assets, "app02/keep").exists());
		assertTrue(new File(assets, "app02/icon_h10d.png").isFile());
		// With the same version on both sides, the result is empty and the local list stays byte
		// for byte the same.
		assertEquals("", sync.invoke(task, 3, "/draw"));
		assertEquals("<list><version>1</version></list>", new String(Files.readAllBytes(new File(assets, "app03/listdata.xml").toPath()), "UTF-8"));
	}

	@Test
	public void unzipUndoesXorAndUnpacksNestedZips() throws Exception {
		byte[] data = zip(new String[] { "res/a.txt", "pack/lesson01.zip" }, "A".getBytes(),
				zip(new String[] { "step_00.png" }, "S".getBytes()));
		byte[] key = "k3y".getBytes();
		// XORs each byte with the key repeated along the data, which unzip undoes with the same
		// key.
		for (int i = 0; i < data.length; i++)
			data[i] ^= key[i % key.length];
		File target = new File(launcher.getCacheDir(), "x");
		Method unzip = AdBaseActivity.class.getDeclaredMethod("unzip", InputStream.class, String.class, String.class);
		unzip.setAccessible(true);
		// The target ends with a slash, so entry paths are appended directly to it.
		unzip.invoke(launcher, new ByteArrayInputStream(data), target + "/", "k3y");

		assertEquals("A", new String(Files.readAllBytes(new File(target, "res/a.txt").toPath())));
		assertEquals("S", new String(Files.readAllBytes(new File(target, "pack/lesson01/step_00.png").toPath())));
		// The nested lesson01.zip is unpacked into a lesson01 folder and then removed.
		assertFalse(new File(target, "pack/lesson01.zip").exists());
	}
}
