/*
 * Builds a vertical layout in code holding a status text and a buy button. Pressing the button
 * calls BillingClient.purchase with two string resources and shows one message when it returns
 * true and another when it returns false.
 */
package meltebex.bible.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.BillingClient;
import meltebex.bible.BaseActivity;
import meltebex.bible.R;

/**
 * Offers the purchase that removes the ads and tells how it went.
 */
public class RemoveAdsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView status = new TextView(this);
        status.setText(R.string.remove_ads_offer);
        Button buy = new Button(this);
        buy.setText(R.string.remove_ads);
        // The purchase result is read synchronously inside the click and picks the message.
        buy.setOnClickListener(v -> status.setText(BillingClient.purchase(
                getString(R.string.xpromisVkiyd), getString(R.string.orimmoAhiah))
                ? R.string.remove_ads_bought : R.string.remove_ads_not_bought));
        layout.addView(status);
        layout.addView(buy);
        setContentView(layout);
    }
}
