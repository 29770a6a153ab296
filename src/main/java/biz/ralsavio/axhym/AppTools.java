/*
 * Bundles the helpers the activities call for device checks (connectivity, SIM country, installer,
 * installed packages, local IP), DOM parsing and writing, HTTP download to a file, recursive
 * delete, unzip and file counting. getURL resolves any path that starts with "/" against
 * AppConfig.ServerURL before a parse or download, so one call serves server paths, full URLs and
 * "file:" URLs alike. checkAsInstalled writes the installer name to the default shared preferences
 * and getAppStoreID reads it back, so getAppStoreID returns 1 until checkAsInstalled has run. Most
 * failures are not thrown; they come back as null, -1, 1, false or "".
 */
package biz.ralsavio.axhym;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Helper for network, XML, file and store tasks.
 */
public class AppTools {

	/**
	 * Used for system services, preferences and dialogs; only the instance methods need it.
	 */
	private Context context;

	public AppTools(Context context) {
		this.context = context;
	}

	/**
	 * A path starting with "/" is on the content server; a full URL is used as given.
	 */
	private static String getURL(String path) {
		// Every "#" is removed from ServerURL before joining, so "/draw/a.xml" becomes the
		// stripped server URL followed by "/draw/a.xml", while "file:/x/a.xml" does not start with
		// "/" and passes through unchanged.
		return path.startsWith("/") ? AppConfig.ServerURL.replace("#", "") + path : path;
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active; the null check turns that
		// into false instead of an exception.
		return info != null && info.isConnected();
	}

	public String getUserCountry() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm.getSimCountryIso();
		// A SIM code such as "de" comes back as "DE"; a null code gives "".
		return country == null ? "" : country.toUpperCase();
	}

	/**
	 * Stores the package name of the store that installed the app.
	 */
	public void checkAsInstalled() {
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// A null installer is stored as "", so the stored value is never null when getAppStoreID
		// calls equals on it.
		editor.putString("installer", installer == null ? "" : installer);
		// commit writes synchronously, so a getAppStoreID call right after this sees the new
		// value.
		editor.commit();
	}

	/**
	 * @return 2 for the Play store, 1 for anything else
	 */
	public int getAppStoreID() {
		String installer = PreferenceManager.getDefaultSharedPreferences(context).getString("installer", "");
		// A missing preference reads as "" and so gives 1, like any installer other than the Play
		// Store package.
		return installer.equals("com.android.vending") ? 2 : 1;
	}

	public boolean isInstalled(String pkg) {
		try {
			// Flag 0 asks for no extra details; only whether the lookup throws
			// NameNotFoundException matters.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					// Returns the first non-loopback address in enumeration order whose family
					// matches: with useIPv4 true only an Inet4Address, with false any other
					// address.
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * @return the parsed document or null when it can't be read
	 */
	public static Document getXMLDocument(String url) {
		try {
			// Any URL, I/O or parser error yields null, so every caller has to check the result.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getURL(url));
		} catch (Exception e) {
			return null;
		}
	}

	public Document getXMLDocumentServer(String path) {
		return getXMLDocument(path);
	}

	/**
	 * @return the number in the first version element, -1 when none or unreadable
	 */
	public static int getXMLVersion(String url) {
		Document doc = getXMLDocument(url);
		if (doc == null) return -1;
		NodeList nodes = doc.getElementsByTagName("version");
		try {
			// item(0) is null when there is no version element, and the NullPointerException, like
			// a NumberFormatException on text that is not a number, ends in -1; "<version> 7
			// </version>" gives 7 after trim.
			return Integer.parseInt(nodes.item(0).getTextContent().trim());
		} catch (Exception e) {
			return -1;
		}
	}

	public int getXMLVersionServer(String path) {
		return getXMLVersion(path);
	}

	public static void SaveDocument(Document doc, String path) {
		try {
			// Writes the DOM unchanged to the file; a failure is only printed, so the caller can't
			// tell that nothing was saved.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 0 on success, 1 on any failure
	 */
	public int DownloadFromURL(String path, String folder, String fileName) {
		try {
			new File(folder).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(getURL(path)).openConnection();
			// Any status other than 200, such as 404 or a redirect, returns 1 before the target
			// file is created, so no empty file is left behind.
			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				return 1;
			}
			InputStream in = conn.getInputStream();
			// The file is opened only after a 200 response; copy closes it, while the input is
			// closed on the next line.
			copy(in, new FileOutputStream(new File(folder, fileName)));
			in.close();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int count;
		// The loop ends when read returns -1 at the end of the stream; with a 4096-byte buffer a
		// read does not return 0.
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		// copy closes only the output, which lets unzip hand it the same ZipInputStream for each
		// entry and go on to the next one.
		out.close();
	}

	public void DeleteRecursive(File f) {
		if (f.isDirectory()) {
			// Children are deleted first because File.delete fails on a directory that still has
			// entries.
			for (File child : f.listFiles()) {
				DeleteRecursive(child);
			}
		}
		f.delete();
	}

	public static void unzip(String zipFile, String targetFolder) {
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			ZipEntry ze;
			while ((ze = zis.getNextEntry()) != null) {
				File f = new File(targetFolder, ze.getName());
				if (ze.isDirectory()) {
					f.mkdirs();
				} else {
					// Parent folders are made for each file entry, because an archive need not
					// contain separate directory entries.
					f.getParentFile().mkdirs();
					copy(zis, new FileOutputStream(f));
				}
			}
			zis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getFileCount(String folder, String ext, String prefix) {
		// listFiles returns null for a missing folder or a plain file; the count is then 0.
		File[] files = new File(folder).listFiles();
		int count = 0;
		if (files != null) {
			for (File f : files) {
				// With prefix "lesson" and ext ".png", "lesson01.png" is counted but "icon.png"
				// and "lesson01.xml" are not.
				if (f.getName().startsWith(prefix) && f.getName().endsWith(ext)) count++;
			}
		}
		return count;
	}

	public String getMarketURI(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	public void showLoadCompleteDialog() {
		new AlertDialog.Builder(context)
			.setMessage(new ExternalResources(context).getString("dlg_load_complete"))
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
