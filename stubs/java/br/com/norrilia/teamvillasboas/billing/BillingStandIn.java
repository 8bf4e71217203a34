// Stand-in for the app store's billing service: no payment can be made here, so it answers unpaid.
package br.com.norrilia.teamvillasboas.billing;

/**
 * Asked by the store's buy button for a product (the training's inappid). It always answers unpaid
 * (null), except for the one next call after a test has called {@link #answerPaidOnceForTest()}.
 * Nothing in the app calls that method, and no key, setting or extra changes the answer.
 */
public final class BillingStandIn {

	private static boolean paidOnce = false;

	private BillingStandIn() {
	}

	/** Returns the transaction id of a paid purchase of inappid, or null when it is not paid. */
	public static synchronized String purchase(String inappid) {
		if (!paidOnce) {
			return null;
		}
		paidOnce = false;
		return "standin." + inappid + "." + System.currentTimeMillis();
	}

	/** Test only: the next purchase() answers paid, then the stand-in is unpaid again. */
	public static synchronized void answerPaidOnceForTest() {
		paidOnce = true;
	}
}
