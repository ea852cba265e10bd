package billing;

import android.util.Log;

/**
 * Stand-in for the app store's billing service, which can't be reached here: a purchase is only
 * logged and never goes through, so every product stays unpaid.
 */
public final class BillingClient {

    public static boolean isPurchased(String productId) {
        return false;
    }

    public static boolean purchase(String productId, String productType) {
        Log.i("BillingClient", "Purchase of " + productId + " (" + productType + ") not completed");
        return false;
    }
}
