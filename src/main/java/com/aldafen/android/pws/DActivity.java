/*
 * The donate screen: each radio button's tag holds a product id, and onPrepareOptionsMenu copies
 * the checked one into donateId. The Donate button's listener then takes the purchase through
 * billingHelper. Billing setup starts in onCreate and reports to BillingSetupListener, and
 * finished purchases come back to PurchaseFinishedListener, which can check them with
 * isValidPurchase. onDestroy drops billingHelper, so isReady reports billing as not ready
 * afterwards.
 */
package com.aldafen.android.pws;

import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * The donate screen: the user chooses a donation, and donating runs it through in-app billing.
 */
public class DActivity extends FragmentActivity {
	com.a.a.a.a.d billingHelper;
	/**
	 * The product id of the chosen donation, null until one is chosen.
	 */
	String donateId = null;

	private RadioGroup choices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_donate);

		choices = (RadioGroup) findViewById(R.id.donate_choices);
		for (int i = 0; i < choices.getChildCount(); i++) {
			choices.getChildAt(i).setOnClickListener(new ServiceToggleListener(this));
		}
		findViewById(R.id.donate).setOnClickListener(new DonateClickListener2(this));

		billingHelper = new com.a.a.a.a.d();
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	/**
	 * Takes the checked donation, and shows it under the title.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		int checked = choices.getCheckedRadioButtonId();
		// -1 means no button is checked, so donateId goes back to null; the subtitle gets the same
		// value, so it clears when nothing is chosen.
		donateId = checked == -1 ? null : (String) findViewById(checked).getTag();
		getActionBar().setSubtitle(donateId);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		billingHelper = null;
		super.onDestroy();
	}

	String getDonateId() {
		return donateId;
	}

	void donate() {
		// Uses donateId as it stands, so a choice must already be made; the payload passed here is
		// the same string isValidPurchase compares later.
		billingHelper.launchPurchaseFlow(this, donateId, new PurchaseFinishedListener(this), getPayload());
	}

	/**
	 * True once billing is set up; else, when asked, says that it isn't.
	 */
	boolean isReady(boolean showError) {
		if (billingHelper == null && showError) {
			showMessage(this, getString(R.string.error_donate, "billing is not ready"));
		}
		return billingHelper != null;
	}

	static boolean checkBillingReady(DActivity activity, boolean showError) {
		return activity.isReady(showError);
	}

	static void showMessage(DActivity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * A purchase is valid only when it carries the payload that this device gave its purchase flow.
	 */
	static boolean isValidPurchase(DActivity activity, com.a.a.a.a.r purchase) {
		return activity.getPayload().equals(purchase.d());
	}

	private String getPayload() {
		// The package name, a colon and the device's ANDROID_ID; a purchase made on another device
		// carries a different id and fails isValidPurchase.
		return getPackageName() + ":" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
