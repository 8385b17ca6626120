/*
 * Keeps purchase records in private SharedPreferences so they outlast the process. Each record is
 * a JSON string with an order id, purchase data and signature, and all records sit in one string
 * set under a single key. savePayResult adds or replaces a record by order id, deletePayResult
 * removes one, and getPurchases reads them all back as PurchaseItem objects. Each write reads the
 * current set, edits it and commits it back synchronously.
 */
package com.talvavia.sdk.huawei;

import android.content.Context;
import android.content.SharedPreferences;

import com.talvavia.rhsdk.utils.LogHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public final class SPPayHelper {

    /**
     * Preference key holding the whole set of records; the next three keys are field names inside
     * each JSON record.
     */
    private final String KEY_ALL_ORDER = "allOrders";
    private final String KEY_ORDER_ID = "orderId";
    private final String KEY_PURCHASE_DATA = "purchaseData";
    private final String KEY_DATA_SIGNATURE = "dataSignature";
    private SharedPreferences spf;
    private Context context;

    private SPPayHelper() {

    }

    public SPPayHelper(Context context) {

        if (context == null) {
            throw new NullPointerException("context is null");
        }

        this.context = context.getApplicationContext();

        // Opens the preferences file "huawei_account" in private mode.
        spf = context.getSharedPreferences("huawei_account", Context.MODE_PRIVATE);
    }

    /**
     * Does nothing unless all three arguments are non-blank. The order id is stored trimmed, so "
     * A1 " and "A1" replace each other.
     */
    public void savePayResult(String purchaseData, String dataSignature, String orderId) {

        if (purchaseData == null || purchaseData.trim().isEmpty()) {
            return;
        }

        if (dataSignature == null || dataSignature.trim().isEmpty()) {
            return;
        }

        if (orderId == null || orderId.trim().isEmpty()) {
            return;
        }

        Set<String> orderSets = getAllOrders();

        // Drops an existing record with the same order id, keeping one record per order. The loop
        // breaks right after the remove, because iterating on after removing directly from the set
        // can throw ConcurrentModificationException. A record that fails to parse is logged and
        // left in place.
        for (String item : orderSets) {
            try {
                JSONObject json = new JSONObject(item);

                if (orderId.trim().equals(json.optString(KEY_ORDER_ID))) {
                    orderSets.remove(item);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Builds a record such as {"orderId":"A1","purchaseData":"...","dataSignature":"..."}.
        // Because records live in a string set, an identical string is kept only once.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ORDER_ID, orderId.trim());
            json.put(KEY_PURCHASE_DATA, purchaseData);
            json.put(KEY_DATA_SIGNATURE, dataSignature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        orderSets.add(json.toString());


        printMsg("====================savePayResult " + orderId + " ========================");
        for (String item : orderSets) {
            printMsg(item);
        }
        printMsg("=========================================================");


        // Deletes the key in one commit, then writes the edited set in a second; both commit()
        // calls block until written.
        spf.edit().remove(KEY_ALL_ORDER).commit();
        spf.edit().putStringSet(KEY_ALL_ORDER, orderSets).commit();

    }

    /**
     * A null or blank id is ignored. An unknown id leaves the records unchanged but still rewrites
     * the set.
     */
    public void deletePayResult(String orderId) {

        if (orderId == null || orderId.trim().isEmpty()) {
            return;
        }

        Set<String> orderSets = getAllOrders();

        for (String item : orderSets) {
            try {
                JSONObject json = new JSONObject(item);

                if (orderId.trim().equals(json.optString(KEY_ORDER_ID))) {
                    orderSets.remove(item);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        printMsg("====================deletePayResult" + orderId + "========================");
        for (String item : orderSets) {
            printMsg(item);
        }
        printMsg("=========================================================");

        spf.edit().remove(KEY_ALL_ORDER).commit();
        spf.edit().putStringSet(KEY_ALL_ORDER, orderSets).commit();
    }

    /**
     * Turns each stored record into a PurchaseItem. Records that don't parse are skipped, and
     * missing fields arrive as empty strings via optString. The list follows set iteration order,
     * not the order the records were saved in.
     */
    public List<PurchaseItem> getPurchases() {

        Set<String> sets = getAllOrders();
        List<PurchaseItem> list = new ArrayList<>();

        for (String jsonStr : sets) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                PurchaseItem purchase = new PurchaseItem(json.optString(KEY_PURCHASE_DATA), json.optString(KEY_DATA_SIGNATURE));
                list.add(purchase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Falls back to an empty set when nothing is stored, so callers can iterate without null
     * checks.
     */
    private Set<String> getAllOrders() {
        Set<String> sets = spf.getStringSet(KEY_ALL_ORDER, new HashSet<String>());
        return sets == null ? new HashSet<String>() : sets;
    }

    /**
     * Passes the message to LogHelper.e, tagged with this class's simple name.
     */
    private void printMsg(String msg) {
        LogHelper.e(getClass().getSimpleName(), msg);
    }
}
