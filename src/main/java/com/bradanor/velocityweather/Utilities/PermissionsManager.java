/*
 * Wraps Android runtime permission checks and requests, treating every permission as granted and
 * skipping all requests below API 23. The String, array and List overloads of each request method
 * all end in the List versions, which call filterNeededPermissions to keep only permissions that
 * are neither granted nor already marked in the "PERMISSIONS_PREFERENCES" shared preferences. Each
 * kept permission is marked false there before the system dialog is shown. That shared preference
 * file is the only state, and it is shared by the Activity and Fragment paths.
 */
package com.bradanor.velocityweather.Utilities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionsManager {

	/**
	 * Private so the class is used only through its static methods.
	 */
	private PermissionsManager() {

	}

	/**
	 * Keeps a permission only when both checks hold, for example a denied permission that was
	 * already requested is dropped, so the result can be empty.
	 */
	private static List<String> filterNeededPermissions(@NonNull Activity activity, List<String> permissions) {
		List<String> list = new ArrayList<>();
		for (String permission : permissions) {
			if (!hasPermissions(activity, permission)) {
				if (shouldWeAsk(activity, permission)) {
					list.add(permission);
				}
			}
		}
		return list;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasPermissions(@NonNull Activity activity, String permission) {
		// Short-circuits below API 23, so checkSelfPermission, which needs API 23, is never
		// reached there.
		return !isRuntimePermissionNeeded() || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasPermissions(Activity activity, String[] permissions) {
		// An empty array passes the loop and returns true.
		for (String permission : permissions) {
			if (!PermissionsManager.hasPermissions(activity, permission)) {
				return false;
			}
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hasPermissions(Activity activity, List<String> permissions) {
		for (String permission : permissions) {
			if (!PermissionsManager.hasPermissions(activity, permission)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isRuntimePermissionNeeded() {
		// Greater than LOLLIPOP_MR1 (API 22) means API 23 and above.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(@NonNull Activity activity, String permission, int requestCode) {
		List<String> permissions = new ArrayList<>();
		permissions.add(permission);
		requestPermissions(activity, permissions, requestCode);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(@NonNull Activity activity, List<String> permissions, int requestCode) {
		if (isRuntimePermissionNeeded()) {
			List<String> neededPermissions = filterNeededPermissions(activity, permissions);
			// The mark is written before the request, so a dismissed or denied dialog still counts
			// as asked.
			for (String permission : neededPermissions) {
				activity.getSharedPreferences("PERMISSIONS_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean(permission, false).apply();
			}
			// No system call is made when every permission is filtered out.
			if (neededPermissions.size() > 0) {
				activity.requestPermissions(neededPermissions.toArray(new String[neededPermissions.size()]), requestCode);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(@NonNull Activity activity, String[] permissions, int requestCode) {
		requestPermissions(activity, Arrays.asList(permissions), requestCode);
	}

	// A permission is asked for only once; after a request it is marked false in the preferences.
	public static boolean shouldWeAsk(@NonNull Activity activity, String permission) {
		return activity.getSharedPreferences("PERMISSIONS_PREFERENCES", Context.MODE_PRIVATE).getBoolean(permission, true);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(Fragment fragment, String permission, int requestCode) {
		List<String> permissions = new ArrayList<>();
		permissions.add(permission);
		requestPermissions(fragment, permissions, requestCode);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(Fragment fragment, List<String> permissions, int requestCode) {
		if (isRuntimePermissionNeeded()) {
			// Preferences come from the host activity, so Activity and Fragment requests share the
			// same marks.
			List<String> neededPermissions = filterNeededPermissions(fragment.getActivity(), permissions);
			for (String permission : neededPermissions) {
				fragment.getActivity().getSharedPreferences("PERMISSIONS_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean(permission, false).apply();
			}
			if (neededPermissions.size() > 0) {
				// Requests through the fragment so that the result goes to the fragment's own
				// callback.
				fragment.requestPermissions(neededPermissions.toArray(new String[neededPermissions.size()]), requestCode);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
		requestPermissions(fragment, Arrays.asList(permissions), requestCode);
	}
}
