/*
 * Stand-in for the app store's billing service (Google Play Billing), which can't be had here.
 * A purchase is answered unpaid, unless a test has set the store to pay (setPaid); a paid purchase
 * gets a new order id and purchase token, as the store gives them. Nothing is charged or kept.
 */
package standin.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class Billing {

    /** A paid purchase, as the store reports it to the app. */
    public static final class Purchase {
        public final String orderId;
        public final String packageName;
        public final String productId;
        public final String purchaseToken;

        Purchase(String orderId, String packageName, String productId, String purchaseToken) {
            this.orderId = orderId;
            this.packageName = packageName;
            this.productId = productId;
            this.purchaseToken = purchaseToken;
        }
    }

    /** The answer to a purchase. */
    public interface Listener {
        /** @param purchase the paid purchase, or null when nothing was paid */
        void onPurchase(Purchase purchase);
    }

    private static volatile boolean paid;
    private static final AtomicInteger orders = new AtomicInteger();

    private Billing() {
    }

    /** For a test only: whether the store pays the purchases from now on (unpaid at start). */
    public static void setPaid(boolean paid) {
        Billing.paid = paid;
    }

    /** Buys the product for the app of the context; the answer comes on the main thread. */
    public static void buy(Context context, String productId, Listener listener) {
        // No purchase screen appears and the user has no chance to cancel, because setPaid alone
        // decides the answer. Google Play Billing shows its purchase flow and reports what the
        // user chose.
        Purchase purchase = paid ? new Purchase("GPA.STANDIN-" + orders.incrementAndGet(), context.getPackageName(),
                productId, UUID.randomUUID().toString()) : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchase(purchase));
    }
}
