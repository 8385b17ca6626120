package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import gameserver.Products;

/**
 * Stand-in for Huawei's in-app purchase library: the purchase client. Products and prices come
 * from gameserver.Products, all sold as consumables (price type 0). Purchases bought and not yet
 * consumed are kept in memory for the life of the process.
 */
public class IapClient {
    private static final List<String> OWNED = new ArrayList<>();
    private static int orderCount;

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(0), null);
    }

    /** The requested products that are sold; an unknown id is left out of the list. */
    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> list = new ArrayList<>();
        for (String productId : req.getProductIds()) {
            String price = priceOf(productId, req.getPriceType());
            if (price != null) {
                list.add(new ProductInfo(productId, price, req.getPriceType()));
            }
        }
        return new Task<>(new ProductInfoResult(list), null);
    }

    /** Every owned purchase of the price type, with its signature, in one page. */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        if (req.getPriceType() == 0) {
            for (String purchaseData : OWNED) {
                data.add(purchaseData);
                signatures.add(signatureOf(purchaseData));
            }
        }
        return new Task<>(new OwnedPurchasesResult(data, signatures, null), null);
    }

    /** A purchase of a sold product, whose status resolution opens the cashier page. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (priceOf(req.getProductId(), req.getPriceType()) == null) {
            return new Task<>(null, new IapApiException(new Status(60003, "商品不存在")));
        }
        Intent cashier = new Intent(activity, IapCashierActivity.class)
                .putExtra(IapCashierActivity.EXTRA_PRODUCT_ID, req.getProductId())
                .putExtra(IapCashierActivity.EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, "", cashier)), null);
    }

    /** Consumes the owned purchase with the token; a token owned by none fails with 60052. */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (int i = 0; i < OWNED.size(); i++) {
            try {
                String token = new InAppPurchaseData(OWNED.get(i)).getPurchaseToken();
                if (token != null && token.equals(req.getPurchaseToken())) {
                    OWNED.remove(i);
                    return new Task<>(new ConsumeOwnedPurchaseResult(0), null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Task<>(null, new IapApiException(new Status(60052, "商品不归属")));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent intent) {
        return new PurchaseResultInfo(intent.getIntExtra(IapCashierActivity.EXTRA_RETURN_CODE, -1),
                intent.getStringExtra(IapCashierActivity.EXTRA_PURCHASE_DATA),
                intent.getStringExtra(IapCashierActivity.EXTRA_SIGNATURE));
    }

    /** Test-facing: the purchase data JSON of every owned purchase (the live list). */
    public static List<String> ownedPurchases() {
        return OWNED;
    }

    /**
     * Test-facing: records a paid purchase of productId as owned and gives its data JSON (orderId,
     * productId, purchaseToken, purchaseState 0, developerPayload). The stand-in's own cashier
     * never calls this; only a test's cashier answer does.
     */
    public static String addOwnedPurchase(String productId, String developerPayload) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "HW" + (++orderCount))
                    .put("productId", productId)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        OWNED.add(json.toString());
        return json.toString();
    }

    /** The stand-in's signature of purchase data: Base64 of its SHA-256 digest (no key). */
    public static String signatureOf(String purchaseData) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The price of a product sold at the price type, or null; all products are consumables. */
    private static String priceOf(String productId, int priceType) {
        return priceType == 0 ? Products.priceOf(productId) : null;
    }
}
