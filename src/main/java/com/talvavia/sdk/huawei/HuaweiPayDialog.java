/*
 * Runs one in-app purchase inside a dialog the user cannot cancel, and reports how it ends to a
 * PayCallBack. onCreate validates the order, and the flow then moves on through callbacks. First
 * comes a pay-support check, which may start a sign-in. Next a product lookup stores the price.
 * Then purchases already owned of the same type are consumed and uploaded, and finally the payment
 * page opens. Sign-in and payment results return to the host activity, which must forward them to
 * onActivityResult here. The three report methods each clear payCallBack before dismissing, so the
 * caller hears at most once.
 */
package com.talvavia.sdk.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.talvavia.rhsdk.real.UploadHuaweiPayHelper;

import java.util.List;

public class HuaweiPayDialog extends Dialog {


    private String productId;   //	商品id
    private int productType;  //	商品类型, 2表示消耗性商品; 1表示非消耗性商品; 0表示订阅性商品
    private String orderId;  //	游戏侧订单号

    /**
     * Filled by the product search and -1 until it succeeds. amount is the value passed to
     * onSuccess.
     */
    private float amount;   // 商品价格,数值
    private int priceType;  // 商品价格类型

    private Activity activity;
    private PayCallBack payCallBack;
    private HuaweiPaySdk mHPaySdk;
    private SPPayHelper mSPPayHelper;
    private ResNames resNames;
    /**
     * Set to true before owned purchases are drained. Only a failed consumption of an item whose
     * product id equals productId sets it false, which blocks the payment page.
     */
    private boolean consumeFlag;

    public HuaweiPayDialog(Activity context, String productId, int productType, String orderId) {
        // The theme is looked up by resource name at run time. Inputs are trimmed, and null ids
        // become empty so that onCreate can reject them.
        super(context, new ResNames(context).getResId("shunbsdk_huawei_style_activity_dialog"));
        this.productId = "";
        this.productType = -1;
        this.orderId = "";
        this.amount = -1;
        this.priceType = -1;
        consumeFlag = true;
        this.activity = context;
        // With the empty onBackPressed, the user cannot close the dialog; it closes through the
        // report methods or handleSignInResult.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        resNames = new ResNames(context);
        mHPaySdk = new HuaweiPaySdk(context);
        mSPPayHelper = new SPPayHelper(context);
        this.productId = productId == null ? "" : productId.trim();
        this.productType = productType;
        this.orderId = orderId == null ? "" : orderId.trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = getContext().getResources().getIdentifier("shunbsdk_huawei_activity_pay", "layout", getContext().getPackageName());
        this.setContentView(layoutResID);
        // Checks stop at the first failure, e.g. an empty orderId fails before productId is
        // examined. productType must be 0, 1 or 2.
        if (orderId.isEmpty()) {
            onPayFailCallBack("orderId is null");
        } else if (productId.isEmpty()) {
            onPayFailCallBack("productId is null");
        } else if (productType != 0 && productType != 1 && productType != 2) {
            onPayFailCallBack("productType(" + this.productType + ") is error ");
        } else {
            mHPaySdk.supportPay(activity, new HuaweiPaySdk.ISupportPayCallBack() {
                @Override
                public void onCallBack(boolean isSupportPay, String msg) {
                    if (isSupportPay) {
                        searchProduct();
                    } else {
                        printInfo("isSupportPay= " + isSupportPay + " msg= " + msg);
                        onPayFailCallBack(msg);
                    }
                }

                @Override
                public void toLogin(Status status) {
                    try {
                        // Request code 1000000111 brings the sign-in result back through
                        // onActivityResult to handleSignInResult.
                        status.startResolutionForResult(activity, 1000000111);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onPayFailCallBack(e);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

    }


    /**
     * Must be called from the host activity's onActivityResult. Any other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000000111) {
            handleSignInResult(data);
        } else if (requestCode == 1000000112) {
            handlePayResult(data);
        }
    }


    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void printInfo(String msg) {
        Log.e(getClass().getSimpleName(), "========>>" + msg);
    }


    private void handleSignInResult(Intent data) {
        // With no callback there is no one to report to, so the dialog closes after a toast and
        // the flow stops.
        if (payCallBack == null) {
            showMsg("payCallBack is null");
            dismiss();
            return;
        }
        if (data == null) {
            onPayFailCallBack("signIntent is null");
            return;
        }
        int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
        String returnMsg = IapClientHelper.parseRespMessageFromIntent(data);
        // A return code of 0 resumes the flow at the product lookup, the same step a confirmed pay
        // support leads to.
        if (returnCode == 0) {
            searchProduct();
        } else {
            onPayFailCallBack(returnMsg);
        }
    }


    private void handlePayResult(Intent data) {
        if (data == null) {
            onPayFailCallBack("data is null");
            return;
        }
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        switch (purchaseResultInfo.getReturnCode()) {
            case 60000:
                //User cancels payment
                onPayCancelCallBack();
                break;
            case -1:
            case 60051:
                onPayFailCallBack(getErrorMsg(purchaseResultInfo.getReturnCode()));
                break;
            case 0:
                String purchaseData = purchaseResultInfo.getInAppPurchaseData();
                String dataSignature = purchaseResultInfo.getInAppDataSignature();
                // The new purchase is consumed with orderId in the developer-payload position.
                // Success is reported whatever ok is.
                mHPaySdk.consumeOwnedPurchase(activity, purchaseData, dataSignature, orderId, new HuaweiPaySdk.IConsumeOwnedPurchaseCallBack() {
                    @Override
                    public void onCallBack(boolean ok, String msg, String purchaseData, String dataSignature, String developerPayload) {
                        onPaySuccessCallBack(purchaseData, dataSignature, developerPayload);
                    }
                });
                break;
            default:
                // 发生未知错误
                onPayFailCallBack(getErrorMsg(purchaseResultInfo.getReturnCode()));
                break;
        }
    }


    private void onPaySuccessCallBack(String purchaseData, String dataSignature, String developerPayload) {
        // Saves the purchase locally before uploading it. The saved record is deleted, by the
        // order id the upload returns, only when the upload reports ok, so a failed upload leaves
        // it saved. Success is reported either way, with the amount found by searchProduct.
        mSPPayHelper.savePayResult(purchaseData, dataSignature, developerPayload);
        UploadHuaweiPayHelper helper = new UploadHuaweiPayHelper()
                .setPurchaseData(purchaseData)
                .setDataSignature(dataSignature)
                .setDeveloperPayload(developerPayload)
                .setUploadCallback(new UploadHuaweiPayHelper.IUploadCallback() {
                    @Override
                    public void onCallback(String order_id, boolean ok, String msg) {
                        if (ok) {
                            mSPPayHelper.deletePayResult(order_id);
                        }
                        onPaySuccessCallBack(amount);
                    }
                });
        helper.uploadPayResult();
    }


    /**
     * 支付成功,直接关闭dialog
     */
    private void onPaySuccessCallBack(float amount) {
        if (payCallBack != null) {
            payCallBack.onSuccess(amount);
        }
        // Clearing the callback keeps any later asynchronous result from reporting a second time.
        payCallBack = null;
        dismiss();
    }

    private void onPayFailCallBack(Exception e) {
        // A null exception is reported as the text "Exception is null".
        onPayFailCallBack(e == null ? "Exception is null" : e.toString());
    }


    /**
     * 支付失败
     */
    private void onPayFailCallBack(String msg) {
        if (payCallBack != null) {
            payCallBack.onError(msg);
        }
        payCallBack = null;
        dismiss();
    }

    /**
     * 取消了
     */
    private void onPayCancelCallBack() {
        if (payCallBack != null) {
            payCallBack.onCancel();
        }
        payCallBack = null;
        dismiss();
    }

    /**
     * When the product is found, stores its price and then queries owned purchases of the same
     * productType. An unknown product fails with the lookup message.
     */
    private void searchProduct() {
        mHPaySdk.searchProductInfo(activity, productId, productType, new HuaweiPaySdk.ISearchProductCallBack() {

            @Override
            public void onCallBack(boolean hasProduct, float _amount, int _priceType, String msg) {
                if (hasProduct) {
                    HuaweiPayDialog.this.amount = _amount;
                    HuaweiPayDialog.this.priceType = _priceType;
                    mHPaySdk.hasBuyProduct(activity, productType, new HuaweiPaySdk.IHasBuyProductCallBack() {
                        @Override
                        public void onCallBack(List<PurchaseItem> list, String msg) {
                            // Reset before each drain, because the drain can only lower it.
                            consumeFlag = true;
                            consumeOwnedPurchase(list);
                        }
                    });
                } else {
                    printInfo(productId + " " + hasProduct + " " + msg);
                    onPayFailCallBack(msg);
                }
            }
        });
    }

    private void showHuaweiPay() {
        // 1000000112 is the request code that onActivityResult sends to handlePayResult. Only
        // launch errors come back through this callback.
        mHPaySdk.showHuaweiPay(activity, productId, productType, orderId, 1000000112, new HuaweiPaySdk.IShowHuaweiPayCallBack() {
            @Override
            public void onErrorCallBack(String msg) {
                onPayFailCallBack(msg);
            }
        });
    }


    /**
     * Must be set before show(), since onCreate may report a failure at once.
     */
    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }


    public interface PayCallBack {
        void onSuccess(float amount);

        void onError(String msg);

        void onCancel();
    }


    private String getErrorMsg(int returnCode) {
        // 发生未知错误
        if (!ErrorUtil.hasKey(returnCode)) {
            return "code: " + returnCode;
        } else {
            return activity.getString(resNames.getResId(ErrorUtil.getResStrId(returnCode)));
        }

    }


    /**
     * Drains the list one item per call, removing from the front so the caller's list shrinks. It
     * recurses from each asynchronous callback, so items are consumed strictly in sequence. A
     * consumed item is uploaded, and if the upload succeeds its saved record is deleted. When the
     * list is null or empty, the payment page opens unless consumeFlag was lowered.
     */
    private void consumeOwnedPurchase(final List<PurchaseItem> list) {
        if (list != null && list.size() > 0) {
            PurchaseItem item = list.remove(0);
            mHPaySdk.consumeOwnedPurchase(activity, item.getPurchaseData(), item.getDataSignature(),
                    item.getDeveloperPayload(), new HuaweiPaySdk.IConsumeOwnedPurchaseCallBack() {
                        @Override
                        public void onCallBack(boolean ok, String msg, String purchaseData, String dataSignature, String developerPayload) {
                            // Only a failure on the requested product blocks payment. With [A
                            // fails, B=productId consumed] the flag ends true and the page opens,
                            // while [B fails] ends false and reports 消耗失败.
                            if (productId.equals(item.getProductId())) {
                                consumeFlag = ok;
                            }
                            if (ok) {
                                UploadHuaweiPayHelper helper = new UploadHuaweiPayHelper()
                                        .setPurchaseData(purchaseData)
                                        .setDataSignature(dataSignature)
                                        .setDeveloperPayload(developerPayload)
                                        .setUploadCallback(new UploadHuaweiPayHelper.IUploadCallback() {
                                            @Override
                                            public void onCallback(String order_id, boolean ok, String msg) {
                                                if (ok) {
                                                    mSPPayHelper.deletePayResult(order_id);
                                                }
                                                // The next item runs whether or not the upload
                                                // succeeded.
                                                consumeOwnedPurchase(list);
                                            }
                                        });
                                helper.uploadPayResult();
                            } else {
                                consumeOwnedPurchase(list);
                            }

                        }
                    });
        } else {
            if (consumeFlag) {
                showHuaweiPay();
            } else {
                onPayFailCallBack("消耗失败");
            }
        }
    }

}
