// Starts the app as a user would, with Robolectric as the Android host: it serves the content
// server stand-in, starts the launcher with Wi-Fi on, follows each started activity until
// MainActivity shows, and prints the rows of its list. Run: mvn -q -Pstart test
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

	@Test
	public void start() throws Exception {
		ContentServer.start(ContentServer.DEFAULT_PORT, ContentServer.DEFAULT_SITE);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Activity activity = Robolectric.buildActivity(AdMobBanner.class).setup().get();
		while (!(activity instanceof MainActivity)) {
			Intent next = null;
			for (long end = System.currentTimeMillis() + 120000; next == null && System.currentTimeMillis() < end;) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
					// The user's answer to a dialog on the way: "No".
					System.out.println("Dialog: " + shadowOf(dialog).getMessage() + " -> No");
					dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				}
				next = shadowOf(activity).getNextStartedActivity();
			}
			if (next == null) {
				throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
			}
			System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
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
