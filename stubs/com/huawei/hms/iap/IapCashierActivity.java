package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.iap.entity.PurchaseResultInfo;

import gameserver.Products;

/**
 * Stand-in for Huawei's in-app purchase library: the cashier page. It takes no money: its pay
 * button answers unpaid (-1) and its cancel button cancelled (60000), unless a test installs an
 * answer through {@link #answer}.
 */
public class IapCashierActivity extends Activity {
    static final String EXTRA_PRODUCT_ID = "productId";
    static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    public static final String EXTRA_RETURN_CODE = "returnCode";
    public static final String EXTRA_ERR_MSG = "errMsg";
    static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    static final String EXTRA_SIGNATURE = "inAppDataSignature";

    /** Test-facing hook: what the pay button answers; null (the default) answers unpaid. */
    public static Answer answer;

    /** A pay button's answer, set by a test. */
    public interface Answer {
        PurchaseResultInfo onPay(String productId, String developerPayload);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        final String developerPayload = getIntent().getStringExtra(EXTRA_DEVELOPER_PAYLOAD);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView product = new TextView(this);
        product.setText("商品: " + productId + "\n价格: ¥" + Products.priceOf(productId));
        root.addView(product);
        Button pay = new Button(this);
        pay.setText("支付");
        pay.setOnClickListener(v -> {
            if (answer == null) {
                finishWith(new PurchaseResultInfo(-1, null, null), "支付失败");
            } else {
                finishWith(answer.onPay(productId, developerPayload), "");
            }
        });
        root.addView(pay);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finishWith(new PurchaseResultInfo(60000, null, null), "支付取消"));
        root.addView(cancel);
        setContentView(root);
    }

    private void finishWith(PurchaseResultInfo info, String errMsg) {
        Intent data = new Intent()
                .putExtra(EXTRA_RETURN_CODE, info.getReturnCode())
                .putExtra(EXTRA_ERR_MSG, errMsg)
                .putExtra(EXTRA_PURCHASE_DATA, info.getInAppPurchaseData())
                .putExtra(EXTRA_SIGNATURE, info.getInAppDataSignature());
        setResult(info.getReturnCode() == 0 ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
