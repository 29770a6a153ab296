// Starts the app as a user would, with Robolectric as the Android host: it serves the content
// server stand-in, starts the launcher with Wi-Fi on, follows each started activity until
// MainActivity shows, and prints the rows of its list. Run: mvn -q test -Dtest=AppStart
// The tests start the app through the same steps.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import biz.ralsavio.axhym.MainActivity;
import biz.ralsavio.axhym.R;
import contentserver.ContentServer;
import net.renbelio.molly.AdMobBanner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Serves the content server stand-in, turns Wi-Fi on or off and starts the launcher. */
	public static Activity launch(boolean wifi) throws Exception {
		ContentServer.start(ContentServer.DEFAULT_PORT, ContentServer.DEFAULT_SITE);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		return Robolectric.buildActivity(AdMobBanner.class).setup().get();
	}

	/** Runs the main looper, as Android's main thread would, until done holds (two minutes at most). */
	public static boolean idle(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Waits for the activity to start another one and starts that; answers "No" to dialogs on the way. */
	public static Activity follow(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		idle(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
				System.out.println("Dialog: " + shadowOf(dialog).getMessage() + " -> No");
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			}
			return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
		});
		if (next[0] == null) {
			throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
		}
		System.out.println(activity.getClass().getSimpleName() + " -> " + next[0].getComponent().getShortClassName());
		return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
				.asSubclass(Activity.class), next[0]).setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch(true);
		while (!(activity instanceof MainActivity)) {
			activity = follow(activity);
		}
		ExpandableListView view = (ExpandableListView) activity.findViewById(R.id.list);
		ExpandableListAdapter list = view.getExpandableListAdapter();
		for (int g = 0; g < list.getGroupCount(); g++) {
			View row = list.getGroupView(g, false, null, view);
			System.out.println("[" + ((TextView) row.findViewById(R.id.txtTitle)).getText() + "]");
			for (int c = 0; c < list.getChildrenCount(g); c++) {
				Map<?, ?> app = (Map<?, ?>) list.getChild(g, c);
				System.out.println("  " + app.get("id") + " " + app.get("text") + " (" + app.get("text2") + ") status="
						+ app.get("status") + " loaded=" + app.get("loaded"));
			}
		}
		ContentServer.stop();
	}
}
