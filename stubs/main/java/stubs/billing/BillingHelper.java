package stubs.billing;

/**
 * Stand-in for the store's billing service (not rebuilt): it owns nothing, and every purchase is
 * answered as not paid.
 */
public class BillingHelper {

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(String sku, boolean paid);
	}

	public void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
		listener.onPurchaseFinished(sku, false);
	}

	public boolean isOwned(String sku) {
		return false;
	}
}
