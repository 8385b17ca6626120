/*
 * A dialog the user cannot cancel that, once created, checks whether in-app payment is available
 * and then recovers purchases still owned on the store or saved locally. Owned purchases are saved
 * through SPPayHelper, consumed one by one, and those consumed without failure are uploaded. Saved
 * records are deleted once their upload succeeds. Any failed step falls back to uploading whatever
 * SPPayHelper holds. Finally the registered CheckOrderCallBack runs and the dialog dismisses. The
 * host activity must forward onActivityResult here for the sign-in path to continue.
 */
package com.talvavia.sdk.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.talvavia.rhsdk.real.UploadHuaweiPayHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckOrderDialog extends Dialog {

    private Activity activity;
    private CheckOrderCallBack checkOrderCallBack;

    private ResNames resNames;
    private HuaweiPaySdk mHPaySdk;
    private SPPayHelper mSPPayHelper;

    public CheckOrderDialog(Activity activity) {
        // The theme is resolved by name inside the super call, because no field can be assigned
        // before it runs.
        super(activity, new ResNames(activity).getResId("shunbsdk_huawei_style_activity_dialog"));
        this.activity = activity;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        resNames = new ResNames(activity);
        mHPaySdk = new HuaweiPaySdk(activity);
        mSPPayHelper = new SPPayHelper(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getContext().getResources().getIdentifier("shunbsdk_huawei_activity_pay", "layout", getContext().getPackageName());
        setContentView(layoutId);
        // The check is asynchronous. When payment is unsupported, the store query is skipped and
        // only locally saved records are uploaded.
        mHPaySdk.supportPay(activity, new HuaweiPaySdk.ISupportPayCallBack() {
            @Override
            public void onCallBack(boolean isSupportPay, String msg) {
                if (isSupportPay) {
                    hasBuyProduct();
                } else {
                    String msg0 = "isSupportPay= " + isSupportPay + " msg= " + msg;
                    printInfo(msg0);
                    getLocalPurchases();
                }
            }
            @Override
            public void toLogin(Status status) {
                try {
                    // The sign-in resolution is started with REQUEST_CODE_PAY_LOGIN2, and its
                    // result comes back through onActivityResult below. If it cannot be started,
                    // the local records are used instead.
                    status.startResolutionForResult(activity, Constants.REQUEST_CODE_PAY_LOGIN2);
                } catch (Exception e) {
                    e.printStackTrace();
                    getLocalPurchases();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Must be called by the host activity; results with any other request code are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Constants.REQUEST_CODE_PAY_LOGIN2) {
            handleSignInResult(data);
        }
    }

    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    private void printInfo(String msg) {
        Log.e(getClass().getSimpleName(), "========>>" + msg);
    }

    private void handleSignInResult(Intent data) {
        if (checkOrderCallBack == null) {
            showMsg("checkOrderCallBack is null");
            getLocalPurchases();
            return;
        }
        if (data == null) {
            showMsg("signIntent is null");
            getLocalPurchases();
            return;
        }
        int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
        String msg = IapClientHelper.parseRespMessageFromIntent(data);
        // A response code of 0 counts as a successful sign-in, and the store query is retried; any
        // other code falls back to the saved records.
        if (returnCode == 0) {
            hasBuyProduct();
        } else {
            printInfo(msg);
            getLocalPurchases();
        }
    }

    /**
     * 订单检查结束回调
     */
    private void onCheckOrderCallBack() {
        onCheckOrderCallBack("");
    }

    /**
     * 失败
     */
    private void onCheckOrderCallBack(Exception e) {
        onCheckOrderCallBack(e == null ? "Exception is null" : e.toString());
    }

    /**
     * 订单检查结束回调
     *
     * @param msg 失败原因
     */
    private void onCheckOrderCallBack(String msg) {
        // The callback is cleared after it is called, so a later completion does not notify it
        // again unless a new one is set.
        if (checkOrderCallBack != null) {
            checkOrderCallBack.onComplete();
        }
        checkOrderCallBack = null;
        dismiss();
        // On normal completion the message is empty, so only the marker prefix is logged.
        printInfo(msg);
    }

    /**
     * 查询是否购买过商品
     */
    private void hasBuyProduct() {
        mHPaySdk.hasBuyProduct(activity, 0, new HuaweiPaySdk.IHasBuyProductCallBack() {
            @Override
            public void onCallBack(List<PurchaseItem> purchaseItems, String msg) {
                if (purchaseItems != null && purchaseItems.size() > 0) {
                    List<PurchaseItem> uploadList = new ArrayList<>();
                    for (PurchaseItem temp : purchaseItems) {
                        uploadList.add(temp);
                        // Each purchase is saved before it is consumed, so if the upload later
                        // fails, the record remains for getLocalPurchases on a later run.
                        mSPPayHelper.savePayResult(temp.getPurchaseData(), temp.getDataSignature(), temp.getDeveloperPayload());
                    }
                    // purchaseItems serves as the consume queue and is emptied as it goes, while
                    // uploadList is a separate copy that loses only the items that failed to
                    // consume.
                    consumeOwnedPurchase(purchaseItems, uploadList);
                } else {
                    getLocalPurchases();
                }
            }
        });
    }

    public void setCheckOrderCallBack(CheckOrderCallBack _callBack) {
        this.checkOrderCallBack = _callBack;
    }

    public interface CheckOrderCallBack {
        void onComplete();
    }

    /**
     * 读取本地保存的订单并上报
     */
    private void getLocalPurchases() {
        // Records saved by earlier runs or by hasBuyProduct are uploaded; if there are none, the
        // check completes at once.
        List<PurchaseItem> purchaseItems = mSPPayHelper.getPurchases();
        if (purchaseItems.size() > 0) {
            toUploadPayResult(purchaseItems);
            return;
        }
        onCheckOrderCallBack();
    }

    /**
     * Maps a code through ErrorUtil to a string resource name and then to text; an unknown code
     * such as 12345 becomes "code: 12345".
     */
    private String getErrorMsg(int code) {
        if (!ErrorUtil.hasKey(code)) {
            return "code: " + code;
        }
        return activity.getString(resNames.getResId(ErrorUtil.getResStrId(code)));
    }

    /**
     * 消耗商品
     */
    private void consumeOwnedPurchase(List<PurchaseItem> purchaseItems, List<PurchaseItem> uploadList) {
        if (purchaseItems == null || purchaseItems.size() <= 0) {
            toUploadPayResult(uploadList);
            return;
        }
        // The head is taken off the queue, and the callback recurses until the queue is empty.
        // With three items this makes three consume calls in order and then one upload pass.
        final PurchaseItem item = purchaseItems.remove(0);
        mHPaySdk.consumeOwnedPurchase(activity, item.getPurchaseData(), item.getDataSignature(), item.getDeveloperPayload(), new HuaweiPaySdk.IConsumeOwnedPurchaseCallBack() {
            @Override
            public void onCallBack(boolean ok, String msg, String purchaseData, String dataSignature, String developerPayload) {
                if (!ok) {
                    // The item is removed by reference, since it is the same object that was added
                    // to uploadList.
                    uploadList.remove(item);
                }
                if (purchaseItems.size() <= 0) {
                    toUploadPayResult(uploadList);
                    return;
                }
                consumeOwnedPurchase(purchaseItems, uploadList);
            }
        });
    }

    /**
     * 逐个上报支付结果
     */
    private void toUploadPayResult(final List<PurchaseItem> list) {
        if (list == null || list.size() <= 0) {
            onCheckOrderCallBack();
            return;
        }
        PurchaseItem item = list.remove(0);
        UploadHuaweiPayHelper uphp = new UploadHuaweiPayHelper()
                .setPurchaseData(item.getPurchaseData())
                .setDataSignature(item.getDataSignature())
                .setDeveloperPayload(item.getDeveloperPayload())
                .setUploadCallback(new UploadHuaweiPayHelper.IUploadCallback() {
                    @Override
                    public void onCallback(String orderId, boolean ok, String msg) {
                        // The saved record is deleted when the upload succeeded, and also when no
                        // order ID came back; otherwise it stays saved for a later check.
                        if (ok || orderId == null || orderId.trim().isEmpty()) {
                            mSPPayHelper.deletePayResult(orderId);
                        }
                        // The next item is uploaded whatever this one's outcome was, so one
                        // failure does not block the rest.
                        if (list.size() <= 0) {
                            onCheckOrderCallBack();
                            return;
                        }
                        toUploadPayResult(list);
                    }
                });
        uphp.uploadPayResult();
    }
}
