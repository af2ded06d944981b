/*
 * Checks PermissionsManager's permission checks and requests, both from a Robolectric activity and
 * from a fragment attached to one. A request asks only for what is not yet granted, and a
 * permission already asked for is not asked again, which the tests see as the last recorded
 * request staying the very same object.
 */
package com.bradanor.velocityweather.Utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    @Test
    public void activityAsksForEachMissingPermissionOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the camera is granted, so location is the missing one throughout.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);

        assertTrue(PermissionsManager.hasPermissions(activity, CAMERA));
        assertFalse(PermissionsManager.hasPermissions(activity, new String[] {CAMERA, LOCATION}));
        assertFalse(PermissionsManager.hasPermissions(activity, Arrays.asList(CAMERA, LOCATION)));
        // An empty set counts as granted.
        assertTrue(PermissionsManager.hasPermissions(activity, new String[0]));

        PermissionsManager.requestPermissions(activity, new String[] {CAMERA, LOCATION}, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The granted camera is left out, and the request code is passed through unchanged.
        assertArrayEquals(new String[] {LOCATION}, request.requestedPermissions);
        assertEquals(7, request.requestCode);
        assertFalse(PermissionsManager.shouldWeAsk(activity, LOCATION));

        // Location was already asked for, so no new request is recorded.
        PermissionsManager.requestPermissions(activity, LOCATION, 8);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void fragmentAsksThroughItsActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it has an activity to request through.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();

        PermissionsManager.requestPermissions(fragment, new String[] {LOCATION}, 3);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {LOCATION}, request.requestedPermissions);

        PermissionsManager.requestPermissions(fragment, LOCATION, 3);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
