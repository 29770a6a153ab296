package biz.ralsavio.axhym;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Shows the result of the start-up: the update notice and the offer of the promoted app, then
 * opens the main list.
 */
public class PromoResultActivity extends Activity {

	ExternalResources resources;
	String promoPackage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = new ExternalResources(this);
		promoPackage = getIntent().getStringExtra("promoPackage");
		// The update toast shows in both branches, with or without a promo.
		if (getIntent().getBooleanExtra("isUpdated", false))
			Toast.makeText(getApplicationContext(), resources.getString("update_done"), Toast.LENGTH_LONG).show();

		// The intent must carry promoPackage. "" means there is no offer.
		if (promoPackage.equals("")) {
			ShowMain();
			return;
		}
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(resources.getString("promo_text"));
		// Not cancelable, so the dialog closes only through the two buttons, and both open the
		// main list.
		alert.setCancelable(false);
		alert.setPositiveButton(resources.getString("dlg_btn_yes"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ShowMain();
				// Started after the main list, so the store page shows on top of it
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new AppTools(PromoResultActivity.this).getMarketURI(promoPackage))));
			}
		});
		alert.setNegativeButton(resources.getString("dlg_btn_no"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				ShowMain();
			}
		});
		alert.show();
	}

	private void ShowMain() {
		startActivity(new Intent(this, MainActivity.class));
		// finish removes this screen, so Back from the main list does not come here.
		finish();
	}
}
