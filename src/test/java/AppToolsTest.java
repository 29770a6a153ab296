/*
 * Robolectric tests for the return codes of DownloadFromURL, with the file it creates or leaves
 * out, against a local ContentServer, and for the -1 result of getXMLVersion. Files are written to
 * the application's cache directory.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biz.ralsavio.axhym.AppTools;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {

	final File dir = RuntimeEnvironment.getApplication().getCacheDir();

	@After
	public void stopServer() {
		// Runs after each test, so a test that fails midway still leaves no server running.
		ContentServer.stop();
	}

	@Test
	public void downloadFromURLGivesOneOnNotFoundAndServerDown() throws Exception {
		ContentServer.start(ContentServer.DEFAULT_PORT, ContentServer.DEFAULT_SITE);
		AppTools tools = new AppTools(RuntimeEnvironment.getApplication());
		String url = "http://127.0.0.1:" + ContentServer.DEFAULT_PORT + "/draw/";
		// A full URL is passed, so getURL uses it as given; an existing file gives 0.
		assertEquals(0, tools.DownloadFromURL(url + "categorylist.xml", dir.getPath(), "ok.xml"));
		assertEquals(1, tools.DownloadFromURL(url + "none.xml", dir.getPath(), "none.xml"));
		// A 404 gives 1 without creating the target file.
		assertFalse(new File(dir, "none.xml").exists());
		ContentServer.stop();
		// With the server down the connection fails; the exception is caught and the result is 1.
		assertEquals(1, tools.DownloadFromURL(url + "categorylist.xml", dir.getPath(), "down.xml"));
		assertFalse(new File(dir, "down.xml").exists());
	}

	@Test
	public void getXMLVersionGivesMinusOneForMissingFileOrNoVersion() throws Exception {
		assertEquals(-1, AppTools.getXMLVersion("file:" + dir + "/missing.xml"));
		File none = new File(dir, "none.xml");
		Files.write(none.toPath(), "<list><lesson id=\"1\"/></list>".getBytes());
		// A document that parses but has no version element also gives -1.
		assertEquals(-1, AppTools.getXMLVersion("file:" + none));
	}
}
