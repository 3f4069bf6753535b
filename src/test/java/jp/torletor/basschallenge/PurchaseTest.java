package jp.torletor.basschallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.billing.BillingHelper;
import stubs.engine.Engine;

public class PurchaseTest extends GameCase {

	@Test
	public void engineIdStartsAPurchaseThatStaysUnpaid() {
		start();
		final List<String> asked = new ArrayList<>();
		Fishing.mHelper = new BillingHelper() {
			@Override
			public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
				asked.add(sku);
				super.launchPurchaseFlow(sku, listener);
			}
		};
		// 3 and -1 mean no purchase.
		Engine.purchaseId = 3;
		frame();
		frame();
		assertTrue(asked.isEmpty());
		assertEquals(2, Collections.frequency(Engine.log, "JNITest"));

		Engine.log.clear();
		Engine.purchaseId = 1;
		// The frame that launches the purchase calls no JNITest; the next frame, reading -1 again,
		// calls it as usual.
		frame();
		assertEquals(Collections.singletonList(Fishing.requestId[1]), asked);
		assertFalse(Engine.log.contains("JNITest"));
		frame();
		assertTrue(Engine.log.contains("JNITest"));
		assertFalse(game.get().GetUpgrade());
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void aPaidUpgradeStopsTheAds() {
		start();
		// The one place where billing answers paid: a test's own helper.
		Fishing.mHelper = new BillingHelper() {
			final List<String> owned = new ArrayList<>();

			@Override
			public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
				owned.add(sku);
				listener.onPurchaseFinished(sku, true);
			}

			@Override
			public boolean isOwned(String sku) {
				return owned.contains(sku);
			}
		};
		Engine.purchaseId = 0;
		frame();
		assertTrue(game.get().GetUpgrade());
		assertEquals(View.GONE, banner().getVisibility());

		// The ad bits, 0x0800 for an interstitial and 0x0080 for the banner's place, show neither
		// banner nor dialog once upgraded.
		Engine.flag = 0x0800 | 0x0080;
		frame();
		assertEquals(View.GONE, banner().getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
