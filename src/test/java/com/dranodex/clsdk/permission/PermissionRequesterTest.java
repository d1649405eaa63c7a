/*
 * Exercises PermissionRequester's request rounds by feeding results straight into
 * onRequestPermissionsResult. Request code 1137 is the base round and 1138 the extra one. A denied
 * base round shows either a rationale dialog or a go-to-settings dialog, depending on whether
 * Android may still ask. The finished field counts the onAllFinish calls.
 */
package com.dranodex.clsdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.dranodex.clsdk.PluginHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.LinkedList;

/**
 * The base and extra permission rounds, their dialogs and onAllFinish.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String CAMERA = "android.permission.CAMERA";

    private Activity activity;
    private PermissionRequester requester;
    /**
     * Counts onAllFinish calls; it starts from zero in each test because JUnit makes a new
     * instance for every test.
     */
    private int finished;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        requester = PermissionRequester.create(activity, () -> finished++);
    }

    private AlertDialog deniedCamera(boolean mayAskAgain) {
        // Sets the missing list directly so that the result below refers to CAMERA; -1 is
        // PackageManager.PERMISSION_DENIED. With mayAskAgain true the rationale dialog appears,
        // with false the settings dialog.
        requester.missingBasePermissions = new LinkedList<>(Collections.singletonList(CAMERA));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, mayAskAgain);
        requester.onRequestPermissionsResult(activity, 1137, new int[]{-1});
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that work posted by the button's handler runs before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNothingMissingTheRoundsFinishAndRunOncePerInstall() {
        requester.requestBasePermissions();
        assertEquals(1, finished);
        // A second requester, created after the first round completed, finishes without building a
        // missing list and without requesting anything.
        PermissionRequester again = PermissionRequester.create(activity, () -> finished++);
        again.requestBasePermissions();
        assertEquals(2, finished);
        assertNull(again.missingBasePermissions);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theBasePermissionsOfTheSettingsAreAsked() {
        // The base_permissions param names the permissions to ask for. Robolectric grants none by
        // default, so CAMERA is requested with code 1137 and onAllFinish waits for the result.
        PluginHandler.getInstance().getParams().put("base_permissions", CAMERA);
        PermissionRequester.create(activity, () -> finished++).requestBasePermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1137, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        assertEquals(0, finished);
    }

    @Test
    public void aDeniedBaseRoundAsksAgainAfterTheRationaleOrSendsToSettings() {
        AlertDialog rationale = deniedCamera(true);
        assertEquals("这些是游戏的基础权限，拒绝将无法游戏，请同意后继续", shadowOf(rationale).getMessage().toString());
        // Confirming the rationale repeats the same request with the same code.
        click(rationale);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1137, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);

        AlertDialog settings = deniedCamera(false);
        assertEquals("缺少游戏所需的必要权限，去设置中打开权限", shadowOf(settings).getMessage().toString());
        // Confirming the settings dialog opens the app's details settings page and finishes the
        // activity; onAllFinish is not called.
        click(settings);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
        assertEquals(0, finished);
    }

    @Test
    public void aGrantedBaseRoundOrAnyExtraResultFinishesAndAnEmptyResultDecidesNothing() {
        // An empty results array, as Android gives when a request is cancelled, changes nothing
        // for either code. A grant (0) on the base round counts one finish, and so does a denial
        // on the extra round.
        requester.onRequestPermissionsResult(activity, 1137, new int[0]);
        requester.onRequestPermissionsResult(activity, 1138, new int[0]);
        assertEquals(0, finished);
        requester.onRequestPermissionsResult(activity, 1137, new int[]{0});
        assertEquals(1, finished);
        requester.onRequestPermissionsResult(activity, 1138, new int[]{-1});
        assertEquals(2, finished);
    }
}
