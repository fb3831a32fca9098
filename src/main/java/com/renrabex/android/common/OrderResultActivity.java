/*
 * Fills the result screen from intent extras: type picks the toolbar colour, orderId, amount and
 * body go to text views, and the payment fields decide whether the pay button shows. Paying goes
 * through PaymentStub.pay, and its boolean result picks which toast appears.
 */
package com.renrabex.android.common;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrabex.android.BaseActivity;
import com.renrabex.android.R;
import com.renrabex.android.utils.StringUtils;
import com.renrabex.stubs.PaymentStub;

/**
 * Result of a submitted order (type 1 hotel, 2 train), with payment where it is due.
 */
public class OrderResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_result_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.order_result_title);
        // A missing type defaults to 2, so any value other than 1 gets the train colour.
        int color = getIntent().getIntExtra("type", 2) == 1 ? R.color.hotel_normal_color : R.color.train_normal_color;
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(color)));

        ((TextView) findViewById(R.id.order_id)).setText(getString(R.string.order_result_id, getIntent().getStringExtra("orderId")));
        ((TextView) findViewById(R.id.amount)).setText(getString(R.string.price_text_string, getIntent().getStringExtra("amount")));
        ((TextView) findViewById(R.id.body)).setText(getIntent().getStringExtra("body"));

        // Both payment extras are read once here and captured by the click listener below.
        final String paySerialId = getIntent().getStringExtra("paySerialId");
        final String payString = getIntent().getStringExtra("payString");
        final View payBtn = findViewById(R.id.pay_btn);
        // A hotel order paid at the hotel (isPrePay false) or one without payment fields needs no payment here.
        if (!getIntent().getBooleanExtra("isPrePay", true) || StringUtils.isEmpty(paySerialId)) {
            payBtn.setVisibility(View.GONE);
        }
        // The listener is set even when the button was hidden; it only comes into play while the
        // button is visible.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the button is hidden, so the order cannot be paid again from this
                // screen; on failure it stays for another try.
                if (PaymentStub.pay(OrderResultActivity.this, paySerialId, payString)) {
                    payBtn.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.pay_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.pay_unpaid, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
