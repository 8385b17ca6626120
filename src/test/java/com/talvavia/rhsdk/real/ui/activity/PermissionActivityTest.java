/*
 * Drives PermissionActivity through its request, grant, cancel, denial and settings paths, and
 * checks that each request code reaches its listener exactly once. The helper start registers a
 * listener that appends the reported code to calls, then builds and resumes the activity. The
 * helper allow presses the allow button and returns the request Robolectric recorded in place of a
 * system dialog. Results are delivered by calling onRequestPermissionsResult directly. Then
 * pause().resume() plays the return to the activity, so its resume-time check runs too and any
 * second report would show up in calls.
 */
package com.talvavia.rhsdk.real.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.ui.dialog.TipsDialog;
import com.tencent.tmgp.xbdhd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** PermissionActivity started with its three extras, reporting to the listener under its request code. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * One result per requested permission, so this fits requests for CAMERA alone.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};
    /**
     * Codes are appended in callback order; JUnit builds a new test instance per method, so each
     * test starts with an empty list.
     */
    private final List<Integer> calls = new ArrayList<>();

    /**
     * The listener is registered before the activity is built because an activity that already
     * holds the permission reports during setup, as the second half of the first test shows.
     */
    private ActivityController<PermissionActivity> start(int code, String... permissions) {
        RealShBSDK.getInstance().addRequestPermissionListener(code, calls::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra(PermissionActivity.KEY_REQUEST_PERMISSION_CODE, code)
                .putExtra(PermissionActivity.KEY_REQUEST_PERMISSIONS, permissions)
                .putExtra(PermissionActivity.KEY_REQUEST_PERMISSION_DESC, "需要相机权限");
        // setup() runs create, start and resume, so an activity that finishes in onCreate or
        // onResume is already finishing when it is returned.
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    /** The user taps the allow button; returns what was asked of the system. */
    private static ShadowActivity.PermissionsRequest allow(PermissionActivity activity) {
        activity.findViewById(R.id.shunbsdk_permission_btn_toshow).performClick();
        // This is null when the click made no request, so the callers' field reads also check that
        // a request happened.
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void grantedCallsListenerOnceAndUnknownNameIsDropped() {
        ActivityController<PermissionActivity> controller = start(5, CAMERA, "android.permission.NO_SUCH");
        PermissionActivity activity = controller.get();
        // The unknown name is reported with a toast while the activity is created, and the
        // assertion on the requested array shows it is dropped from the request.
        assertEquals("该权限不存在 android.permission.NO_SUCH", ShadowToast.getTextOfLatestToast());
        assertEquals("需要相机权限", ((TextView) activity.findViewById(R.id.shunbsdk_permission_tview_msg)).getText().toString());
        ShadowActivity.PermissionsRequest request = allow(activity);
        assertArrayEquals(new String[] {CAMERA}, request.requestedPermissions);
        assertEquals(5, request.requestCode);
        // Making the request alone reports nothing; the listener waits for the result.
        assertTrue(calls.isEmpty());

        // The grant is recorded on the application before the result arrives, so the later
        // resume-time check also finds CAMERA granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(5, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Both the result and the following resume see the permission granted, yet calls holds a
        // single 5.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(5), calls);

        // already granted: it closes at once, still calling only once (onCreate and onResume both finish)
        PermissionActivity again = start(6, CAMERA).get();
        assertTrue(again.isFinishing());
        assertEquals(List.of(5, 6), calls);
    }

    @Test
    public void cancelOrDenialCallsListenerOnce() {
        ActivityController<PermissionActivity> controller = start(7, CAMERA);
        // The cancel button reports without any system request being made.
        controller.get().findViewById(R.id.shunbsdk_permission_btn_cancel).performClick();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(List.of(7), calls);

        // denied in the system dialog, which may ask again: reported as it stands
        PermissionActivity activity = start(8, CAMERA).get();
        // A request has to be pending first, as in the real flow, before the denial is delivered.
        allow(activity);
        // With the rationale flag true, the denial is reported at once and the activity finishes.
        // The last test leaves the flag at its default of false and gets the tips dialog instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        activity.onRequestPermissionsResult(8, new String[] {CAMERA}, DENIED);
        assertTrue(activity.isFinishing());
        assertEquals(List.of(7, 8), calls);
    }

    @Test
    public void deniedForGoodShowsTipsToSettingsAndReportsOnReturnGranted() {
        ActivityController<PermissionActivity> controller = start(9, CAMERA);
        PermissionActivity activity = controller.get();
        allow(activity);
        // Here the rationale flag stays false, so the denial counts as permanent: a TipsDialog
        // opens and the activity stays open with nothing reported.
        activity.onRequestPermissionsResult(9, new String[] {CAMERA}, DENIED);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(TipsDialog.class, tips.getClass());
        assertEquals("您已经勾选禁止申请权限提示,请到设置里面打开存储权限",
                ((TextView) tips.findViewById(R.id.shunbsdk_dialog_tips_tview_msg)).getText().toString());
        assertFalse(activity.isFinishing());

        // OK closes the tips and opens the app-details settings screen for this package, as the
        // next assertions check on the recorded intent.
        tips.findViewById(R.id.shunbsdk_dialog_tips_btn_ok).performClick();
        assertFalse(tips.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertTrue(calls.isEmpty());

        // The grant is made as if in the settings screen, and the resume that follows stands for
        // coming back from it. Only then is code 9 reported and the activity finished.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(9), calls);
    }
}
