/*
 * Wraps the Huawei in-app purchase client (Iap) into five operations: checking the purchase
 * environment, looking up a product's price, listing owned purchases, starting checkout and
 * consuming a purchase. Each public method checks its arguments, starts one asynchronous Task and
 * reports through its own callback interface. A null activity throws, but a null callback only
 * shows a toast and logs, so nothing is reported back. Status codes are turned into text by
 * getErrorMsg, which resolves string resources through ErrorUtil and ResNames against the
 * application context that the constructor stores.
 */
package com.talvavia.sdk.huawei;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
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
import com.huawei.hms.support.api.client.Status;
import com.talvavia.rhsdk.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为支付sdk
 */
public final class HuaweiPaySdk {

    /** 全局上下文 */
    private Context context;
    /** 资源名称 */
    private ResNames resNames;

    /**
     * Kept private so no instance can exist without a context; getErrorMsg would dereference a
     * null context and resNames.
     */
    private HuaweiPaySdk() {
    }

    /**
     * 初始化
     * 全局应用Application 中初始化
     *
     * @param context 全局上下文
     */
    public HuaweiPaySdk(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Only the application context is kept, so no activity is held past its lifetime; every
        // getErrorMsg lookup resolves against it.
        this.context = context.getApplicationContext();
        // ResNames turns resource names into ids against this context; getErrorMsg and the
        // product-not-found message both go through it.
        resNames = new ResNames(this.context);
    }

    /**
     * 是否支持支付
     *
     * @param activity 当前activity
     * @param callBack             回调,在主线程
     */
    public void supportPay(final Activity activity, final ISupportPayCallBack callBack) {
        printMsg("=======================supportPay===========================");
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        // A missing callback does not throw: the user sees a toast, the call returns, and no
        // result is ever delivered.
        if (callBack == null) {
            showMsg(activity, " ISupportPayCallBack is null");
            printMsg("ISupportPayCallBack is null");
            printMsg("==========================================================");
            return;
        }

        // isEnvReady runs asynchronously, and exactly one of the two listeners registered below
        // receives its outcome.
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        //回调在主线程
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                //在主线程回调
                //检测成功，结果判断
                String msg = getErrorMsg(result.getReturnCode());
                boolean isSupportPay;
                // Only return code 0 counts as supported; every other code reports false with its
                // mapped message.
                if (result.getReturnCode() == 0) {
                    isSupportPay = true;

                } else {
                    isSupportPay = false;
                }
                printMsg("是否支持支付 " + isSupportPay + " " + msg);
                printMsg("==========================================================");
                callBack.onCallBack(isSupportPay, msg);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // Only IapApiException carries a Status to branch on; any other exception is
                // reported through its toString text.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // 60050: 华为账号未登录
                    if (status.getStatusCode() == 60050) {
                        // For this code only toLogin fires and onCallBack is never called, so the
                        // caller receives the Status and must decide how to continue.
                        callBack.toLogin(status);

                    } else {
                        String msg = getErrorMsg(status.getStatusCode());
                        printMsg("是否支持支付 false " + msg);
                        printMsg("==========================================================");
                        callBack.onCallBack(false, msg);
                    }
                } else {
                    String msg;
                    // Guards the message against a null exception so the callback always gets a
                    // non-null string.
                    if (e == null) {
                        msg = "Exception is null";
                    } else {
                        msg = e.toString();
                    }

                    printMsg("是否支持支付 false " + msg);
                    printMsg("==========================================================");
                    callBack.onCallBack(false, msg);
                }
            }
        });

    }

    /**
     * 查询商品价格
     *
     * @param activity 当前activity
     * @param productId            商品id
     * @param productType          商品类型
     * @param callBack             回调,在主线程返回
     */
    public void searchProductInfo(final Activity activity, final String productId, int productType, final ISearchProductCallBack callBack) {
        printMsg("=======================searchProductInfo===========================");
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (callBack == null) {
            showMsg(activity, "ISearchProductCallBack is null");
            printMsg("ISearchProductCallBack is null");
            printMsg("==========================================================");
            return;
        }

        // A null or blank id fails before any request, using the same failure shape as every other
        // path here: false, price 0, priceType -1.
        if (productId == null || productId.trim().isEmpty()) {
            callBack.onCallBack(false, 0, -1, "productId is null");
            printMsg("productId is null");
            printMsg("==========================================================");
            return;
        }

        // Only the three price types listed at the request below are accepted; any other value
        // fails locally without calling Iap.
        if (!(productType == 0 || productType == 1 || productType == 2)) {
            callBack.onCallBack(false, 0, -1, "productType(" + productType + ") is error ");
            printMsg("productType(" + productType + ") is error ");
            printMsg("==========================================================");
            return;
        }

        //需要查询的商品id
        final List<String> productIdList = new ArrayList<>();
        // The request asks for exactly one product, the trimmed id.
        productIdList.add(productId.trim());

        ProductInfoReq req = new ProductInfoReq();

        // priceType: 0：消耗型; 1: 非消耗型; 2: 订阅型
        req.setPriceType(productType);
        req.setProductIds(productIdList);
        // 调用obtainProductInfo接口获取商品信息
        Task<ProductInfoResult> task = Iap.getIapClient(activity).obtainProductInfo(req);
        //回调在主线程
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // The not-found text is resolved once, through the activity, so both not-found
                // branches below report the same message.
                String productNotExistMsg = activity.getString(resNames.getResId("shunbsdk_huawei_error_pay_product_not_exist"));
                List<ProductInfo> productList = result.getProductInfoList();
                if (productIdList != null && productIdList.size() > 0) {
                    boolean find = false;
                    String priceStr = "0";
                    int priceType = -1;
                    // The loop stops at the first returned product whose id equals productId; if
                    // none matches, priceStr and priceType keep their defaults "0" and -1.
                    for (ProductInfo item : productList) {
                        // 查找与productId一致的商品
                        if (productId.equals(item.getProductId())) {
                            find = true;
                            priceStr = item.getPrice();
                            priceType = item.getPriceType();
                            break;
                        }
                    }
                    if (find) {
                        // 存在该商品的productId
                        printMsg("存在商品id " + productId);
                        printMsg("==========================================================");
                        float price;
                        try {
                            // For example, a price string "6.00" becomes 6.0f; any string
                            // Float.parseFloat rejects yields price 0, while the callback still
                            // reports success true.
                            price = Float.parseFloat(priceStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            price = 0;
                        }

                        callBack.onCallBack(true, price, priceType, "ok");
                        return;
                    }
                    // 不存在该商品的productId
                    printMsg(productNotExistMsg);
                    printMsg("==========================================================");
                    callBack.onCallBack(false, 0, -1, productNotExistMsg);
                } else {
                    // 商品不存在
                    printMsg(productNotExistMsg);
                    printMsg("==========================================================");
                    callBack.onCallBack(false, 0, -1, productNotExistMsg);
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String msg;
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    // Every failure reaches the callback as false, price 0, priceType -1 and the
                    // mapped message.
                    msg = getErrorMsg(apiException.getStatusCode());

                } else {
                    if (e == null) {
                        msg = "Exception is null";
                    } else {
                        msg = e.toString();
                    }
                }
                printMsg(msg);
                printMsg("==========================================================");
                callBack.onCallBack(false, 0, -1, msg);
            }
        });
    }

    /**
     * 查询已购买的商品
     *
     * @param activity 当前activity
     * @param productType          商品类型
     * @param callBack             回调,在主线程
     */
    public void hasBuyProduct(Activity activity, int productType, IHasBuyProductCallBack callBack) {
        printMsg("=======================hasBuyProduct===========================");
        // Starts paging with no accumulated list and an empty continuation token, which requests
        // the first page.
        hasBuyProduct0(activity, null, productType, "", callBack);
    }

    /**
     * Fetches one page per call and calls itself again for the next page, passing the same list
     * along, so the callback fires once: after the last page, or at the first error with whatever
     * was collected so far.
     */
    private void hasBuyProduct0(final Activity activity, List<PurchaseItem> purchaseList, final int productType, String continuationToken, final IHasBuyProductCallBack callBack) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (callBack == null) {
            showMsg(activity, "IHasBuyProductCallBack is null");
            printMsg("IHasBuyProductCallBack is null");
            printMsg("==========================================================");
            return;
        }

        if (!(productType == 0 || productType == 1 || productType == 2)) {
            printMsg("productType(" + productType + ") is error ");
            printMsg("==========================================================");
            // This branch passes purchaseList through unchanged, so a call arriving from
            // hasBuyProduct hands the callback null here rather than an empty list.
            callBack.onCallBack(purchaseList, "productType(" + productType + ") is error ");
            return;
        }

        printMsg("continuationToken= " + continuationToken);

        // The first page creates the list and later pages reuse it, so all pages append to one
        // shared list.
        final List<PurchaseItem> items;
        if (purchaseList == null) {
            items = new ArrayList<>();
        } else {
            items = purchaseList;
        }
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // priceType: 0：消耗型; 1: 非消耗型; 2: 订阅型
        req.setPriceType(productType);
        // A null token becomes "" and any other token is trimmed; an empty token means the first
        // page.
        req.setContinuationToken(continuationToken == null ? "" : continuationToken.trim());
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        //回调在主线程
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // 获取用户在应用内已购的联网型商品
                if (result != null && result.getInAppPurchaseDataList() != null && result.getInAppPurchaseDataList().size() > 0) {
                    int size = result.getInAppPurchaseDataList().size();

                    String ct = "";
                    for (int i = 0; i < size; i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The signature list is read at the same index, so each data string is
                        // paired with its own signature.
                        String inAppSignature = result.getInAppSignature().get(i);
                        // The token is read from the same result on every pass, so after the loop
                        // ct holds this page's continuation token.
                        ct = result.getContinuationToken();

                        // PurchaseItem extracts productId and developerPayload from the JSON at
                        // construction.
                        items.add(new PurchaseItem(inAppPurchaseData, inAppSignature));

                        //InAppPurchaseData : 支付成功的商品信息 PurchaseState 0 PAID 已支付，由用户发起了交易并且交易成功。1 REFUNDED 已退款，交易被取消并且已经触发退款。 2 NOT_PAID 未支付，用户已进入收银台，但尚未发起最终支付。
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            inAppPurchaseDataBean.getPurchaseState();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 还有下一页时继续查询
                    if (ct != null && !ct.trim().isEmpty()) {
                        hasBuyProduct0(activity,items, productType, ct, callBack);
                    }else {
                        printMsg("是否有已购买商品 " + (items.size() > 0) + " " + "");
                        printMsg("==========================================================");
                        callBack.onCallBack(items, "");
                    }
                    return;
                }

                printMsg("OwnedPurchasesResult is null");
                printMsg("==========================================================");
                callBack.onCallBack(items, "OwnedPurchasesResult is null");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String msg;
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    msg = getErrorMsg(apiException.getStatusCode());
                } else {
                    if (e == null) {
                        msg = "Exception is null";
                    } else {
                        msg = e.toString();
                    }
                }
                printMsg(msg);
                // A failure during paging still hands the callback every item collected from
                // earlier pages, together with the error message.
                if (items.size() > 0) {
                    printMsg("是否有已购买商品 " + true + " ");
                }
                printMsg("==========================================================");
                callBack.onCallBack(items, msg);
            }
        });
    }

    /**
     * 启动华为支付
     *
     * @param activity 当前activity
     * @param productId            商品id
     * @param productType          商品类型
     * @param developerPayload     开发者透传信息
     * @param requestCode          华为用户授权页面请求码
     * @param callBack             回调,在主线程
     */
    public void showHuaweiPay(final Activity activity, String productId, int productType, String developerPayload, final int requestCode, final IShowHuaweiPayCallBack callBack) {
        printMsg("=======================showHuaweiPay===========================");
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (callBack == null) {
            showMsg(activity, "IShowHuaweiPayCallBack is null");
            printMsg("IShowHuaweiPayCallBack is null");
            printMsg("==========================================================");
            return;
        }

        // Validation failures here are reported through onErrorCallBack, the only method this
        // callback has.
        if (productId == null || productId.trim().isEmpty()) {
            callBack.onErrorCallBack("productId is null");
            printMsg("productId is null");
            printMsg("==========================================================");
            return;
        }

        if (!(productType == 0 || productType == 1 || productType == 2)) {
            callBack.onErrorCallBack("productType(" + productType + ") is error ");
            printMsg("productType(" + productType + ") is error ");
            printMsg("==========================================================");
            return;
        }

        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId.trim());
        // priceType: 0：消耗型; 1: 非消耗型; 2: 订阅型
        req.setPriceType(productType);
        // The payload is passed to the request as given, null included.
        req.setDeveloperPayload(developerPayload);
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
        //回调在主线程
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 获取创建的订单，拉起华为IAP收银台

                Status status = result.getStatus();
                // When the Status carries a resolution, startResolutionForResult opens checkout,
                // and the payment outcome returns to the activity under requestCode; on that path
                // no callback method is invoked.
                if (status.hasResolution()) {
                    try {
                        //拉起华为IAP支付收银台
                        status.startResolutionForResult(activity, requestCode);
                    } catch (Exception exp) {
                        callBack.onErrorCallBack(exp.toString());
                        printMsg(exp.toString());
                        printMsg("==========================================================");
                    }
                } else {
                    callBack.onErrorCallBack("intent is null");
                    printMsg("intent is null ");
                    printMsg("==========================================================");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String msg;
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    msg = getErrorMsg(apiException.getStatusCode());
                } else {
                    if (e == null) {
                        msg = "Exception is null";
                    } else {
                        msg = e.toString();
                    }
                }
                printMsg(msg);
                printMsg("==========================================================");
                callBack.onErrorCallBack(msg);
            }
        });
    }

    /**
     * 消耗商品
     *
     * @param activity 当前activity
     * @param purchaseData         需要消耗的商品信息
     * @param dataSignature        商品验证数据
     * @param developerPayload     开发者信息，一般填null
     * @param callBack             回调,在主线程
     */
    public void consumeOwnedPurchase(final Activity activity, final String purchaseData, final String dataSignature, final String developerPayload, final IConsumeOwnedPurchaseCallBack callBack) {
        printMsg("=======================showHuaweiPay===========================");
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (callBack == null) {
            showMsg(activity, "IConsumeOwnedPurchaseCallBack is null");
            printMsg("IConsumeOwnedPurchaseCallBack is null");
            printMsg("==========================================================");
            return;
        }
        // Failure paths of this method pass empty strings for data, signature and payload; only a
        // successful consume echoes the inputs back.
        if (purchaseData == null || purchaseData.trim().isEmpty()) {
            callBack.onCallBack(false, "inAppPurchaseData is null", "", "", "");
            printMsg("inAppPurchaseData is null");
            printMsg("==========================================================");
            return;
        }
        // inAppPurchaseData为支付成功后返回的支付数据,传递给后台开发者，开发者需要验证签名安全性，并根据商品信息完成发货。
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();

        //消耗型商品才需要进行消耗
        String purchaseToken = "";
        // The purchase token comes from the purchase JSON; a parse failure is swallowed and leaves
        // the token empty, which the check below reports as "purchaseToken is null".
        try {
            InAppPurchaseData purchaseDataBean = new InAppPurchaseData(purchaseData);
            purchaseToken = purchaseDataBean.getPurchaseToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (purchaseToken == null || purchaseToken.trim().isEmpty()) {
            callBack.onCallBack(false, "purchaseToken is null", "", "", "");
            printMsg("purchaseToken is null");
            printMsg("==========================================================");
            return;
        }

        // Only the token goes into the request; dataSignature and developerPayload are not sent
        // and are only echoed back on success.
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(activity).consumeOwnedPurchase(req);
        //回调在主线程
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                //在主线程回调
                //消耗成功
                if (result.getReturnCode() == 0) {
                    printMsg("=========消耗成功===== ");
                    printMsg("==========================================================");
                    callBack.onCallBack(true, "ok", purchaseData, dataSignature, developerPayload);
                } else {
                    String msg = getErrorMsg(result.getReturnCode());
                    printMsg("=========消耗失败===== " + msg);
                    printMsg("==========================================================");
                    callBack.onCallBack(false, msg, "", "", "");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                String msg;
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    msg = getErrorMsg(apiException.getStatusCode());
                } else {
                    if (e == null) {
                        msg = "Exception is null";
                    } else {
                        msg = e.toString();
                    }
                }
                printMsg("=========消耗失败===== " + msg);
                printMsg("==========================================================");
                callBack.onCallBack(false, msg, "", "", "");
            }
        });
    }

    private void printMsg(String msg) {
        // Every log line is written at error level, tagged with the class's simple name.
        LogHelper.e(getClass().getSimpleName(), msg);
    }

    private void showMsg(Context context, String msg) {
        // Skips the toast for a null context or null or blank text, so an empty message shows
        // nothing.
        if (context == null || msg == null || msg.trim().isEmpty()) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Codes known to ErrorUtil map to a string resource name, which ResNames resolves against the
     * stored context; unknown codes become, for example, "code: 123" for 123.
     */
    private String getErrorMsg(int statusCode) {
        if (!ErrorUtil.hasKey(statusCode)) {
            return "code: " + statusCode;
        }
        return context.getString(resNames.getResId(ErrorUtil.getResStrId(statusCode)));
    }

    /**
     * 是否支持华为支付
     */
    public interface ISupportPayCallBack {
        /**
         * @param isSupportPay 是否支持华为支付
         * @param msg 返回信息
         */
        void onCallBack(boolean isSupportPay, String msg);

        /**
         * 华为账号未登录
         *
         * @param status 失败状态
         */
        void toLogin(Status status);
    }

    /**
     * 获取商品价格
     */
    public interface ISearchProductCallBack {
        /**
         * @param seccuss 是否有商品
         * @param price 商品价格
         * @param priceType 商品类型
         * @param msg 返回信息
         */
        void onCallBack(boolean seccuss, float price, int priceType, String msg);
    }

    /**
     * 查询已购买的商品
     */
    public interface IHasBuyProductCallBack {
        /**
         * @param purchaseList 已经购买的商品
         * @param msg 返回信息
         */
        void onCallBack(List<PurchaseItem> purchaseList, String msg);
    }

    /**
     * 启动华为支付
     */
    public interface IShowHuaweiPayCallBack {
        /**
         * 创建商品订单
         * @param msg 错误信息
         */
        void onErrorCallBack(String msg);
    }

    /**
     * 消耗商品
     */
    public interface IConsumeOwnedPurchaseCallBack {
        /**
         * @param seccuss 是否消耗成功
         * @param msg 返回信息
         * @param purchaseData 被消耗成功的商品信息
         */
        void onCallBack(boolean seccuss, String msg, String purchaseData, String dataSignature, String developerPayload);
    }

}
