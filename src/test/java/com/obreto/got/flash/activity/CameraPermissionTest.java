/*
 * Drives NewHomeActivity through Robolectric's shadowed runtime-permission flow for the camera,
 * with no permission granted up front. start builds and resumes the activity and drains the main
 * looper. answer then checks the request the activity made and sends back a grant or a denial as
 * the permission screen would. The tests check that launch, the main button and SOS each ask with
 * their own request code. They also check that a repeated denial leads through a dialog to the
 * app's settings page, and that coming back from that page retries under the same code.
 */
package com.obreto.got.flash.activity;

import static com.obreto.got.flash.activity.NewHomeActivityTest.ledOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.obreto.got.core.FlashController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {

    /**
     * Used both to check what was requested and to grant or deny through the application shadow.
     */
    static final String CAMERA = "android.permission.CAMERA";

    @After
    public void releaseCamera() {
        // FlashController is a singleton shared by every test, so releasing it here keeps a camera
        // opened by one test from carrying into the next.
        FlashController.getInstance().release();
    }

    static NewHomeActivity start() {
        NewHomeActivity activity = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Anything the activity posted during setup, such as the launch permission request, runs
        // before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Checks that the last request asked for the camera with the code, and answers it as the
     * system's permission screen does.
     */
    static void answer(NewHomeActivity activity, int requestCode, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code shows which entry point asked, since launch, main button and SOS each use a
        // different one.
        assertEquals(requestCode, request.requestCode);
        assertEquals(CAMERA, request.requestedPermissions[0]);
        // Taking the permission prompt off the started-for-result queue also means a later
        // getNextStartedActivityForResult sees the settings page rather than this prompt.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.intent.getAction());
        if (grant) {
            // The grant goes to the shadow before the result is delivered, so a permission check
            // in the callback agrees with the result array. A denial revokes nothing, so tests
            // call denyPermissions themselves where a grant already exists.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        }
        Intent result = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAsksForTheCameraAndLightsOnGrant() {
        NewHomeActivity activity = start();
        // The LED stays off at launch until the permission is answered.
        assertFalse(ledOn());
        answer(activity, activity.requestCodeLight, true);
        assertTrue(ledOn());
        assertTrue(activity.offButton.isSelected());
    }

    @Test
    public void mainButtonAndSosAskWithTheirOwnCodesAndResume() {
        NewHomeActivity activity = start();
        activity.offButton.performClick();
        answer(activity, activity.requestCodeFlash, true);
        assertTrue(ledOn());
        // The permission is already granted, so this click only turns the LED off and makes no new
        // request.
        activity.offButton.performClick();

        // The permission is revoked so that SOS has to ask again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        activity.sosButton.performClick();
        // SOS does not start while its request is pending, and it starts (mode 1) once the grant
        // arrives.
        assertEquals(0, FlashController.getInstance().mode);
        answer(activity, activity.requestCodeSos, true);
        assertEquals(1, FlashController.getInstance().mode);
        assertTrue(activity.sosButton.isSelected());
    }

    @Test
    public void secondDenialOffersTheSettingsPageAndRetriesOnReturn() {
        NewHomeActivity activity = start();
        answer(activity, activity.requestCodeLight, false);
        // The first denial shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.offButton.performClick();
        answer(activity, activity.requestCodeFlash, false);
        // The second denial, here from the main button, brings up the dialog that leads to
        // settings.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        // The settings page is opened with the same request code as the denied request, so its
        // return knows what to retry.
        assertEquals(activity.requestCodeFlash, settings.requestCode);

        // Both returns report RESULT_CANCELED, yet the second one lights the LED. The activity
        // therefore decides from the current permission, not from the result code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(ledOn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ledOn());

        activity.offButton.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        activity.sosButton.performClick();
        answer(activity, activity.requestCodeSos, false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings = shadowOf(activity).getNextStartedActivityForResult();
        // The settings page opened from this SOS denial carries requestCodeSos. Returning with the
        // permission granted therefore resumes SOS rather than the steady light.
        assertEquals(activity.requestCodeSos, settings.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(1, FlashController.getInstance().mode);
    }
}
