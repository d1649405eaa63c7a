/*
 * Asks at runtime for two configured permission lists, base first and then extra, and reports
 * completion through a single AllFinishCallback. requestBasePermissions starts the chain; the
 * activity must forward its permission results to onRequestPermissionsResult, which moves on to
 * the extra list once every base permission is granted, or else shows a dialog that asks again or
 * sends the user to system settings. A stored preference flag limits the flow to its first run,
 * and request codes 1137 and 1138 tell the base and extra requests apart.
 */
package com.dranodex.clsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.dranodex.clsdk.PluginHandler;
import com.dranodex.clsdk.utils.PreferencesUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

// 权限获取
public final class PermissionRequester
{
    private Activity activity;
    private AllFinishCallback callback;

    private String[] basePermissions;
    private String[] extraPermissions;

    /**
     * Holds the base permissions still denied; the result handler and its retry dialog reuse it,
     * so requestBasePermissions must fill it first.
     */
    LinkedList<String> missingBasePermissions;
    private LinkedList<String> missingExtraPermissions;

    /**
     * The lists are base_permissions and extra_permissions in cl_single_params_config.properties,
     * each a comma list; with both empty every request path ends in onAllFinish.
     */
    private PermissionRequester(final Activity activity, AllFinishCallback callback)
    {
        // TextUtils.split returns an empty array for an empty string, so a missing key yields no
        // permissions; the pattern also trims spaces around each comma, e.g. "A , B" gives A and
        // B.
        basePermissions = TextUtils.split(PluginHandler.getInstance().getParams().getOrDefault("base_permissions", ""), "\\s*,\\s*");
        extraPermissions = TextUtils.split(PluginHandler.getInstance().getParams().getOrDefault("extra_permissions", ""), "\\s*,\\s*");
        this.activity = activity;
        this.callback = callback;
    }

    public static PermissionRequester create(Activity activity, AllFinishCallback callback)
    {
        return new PermissionRequester(activity, callback);
    }

    /**
     * Copies the list to an array for ActivityCompat; the answer arrives in the activity's result
     * callback under the given code.
     */
    private static void requestPermissions(Activity activity, LinkedList<String> permissions, int code)
    {
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        ActivityCompat.requestPermissions(activity, permissionArray, code);
    }

    private void requestExtraPermissions()
    {
        // Below Android 6.0 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            callback.onAllFinish();
            return;
        }
        // A fresh LinkedList is needed because filterGranted removes entries in place, which the
        // fixed-size list from Arrays.asList does not allow.
        missingExtraPermissions = new LinkedList<String>(Arrays.asList(extraPermissions));
        filterGranted(activity, missingExtraPermissions);
        if (missingExtraPermissions.isEmpty())
        {
            callback.onAllFinish();
            return;
        }
        requestPermissions(activity, missingExtraPermissions, 1138);
    }

    /**
     * Removes, in place, every permission already granted; a null or empty list is left alone.
     */
    private static void filterGranted(Activity activity, LinkedList<String> permissions)
    {
        if (permissions != null && !permissions.isEmpty())
        {
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext())
            {
                String permission = iterator.next();
                if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
                {
                    iterator.remove();
                }
            }
        }
    }

    public final void requestBasePermissions()
    {
        // Once the flag is stored, every later call skips all requests and reports completion at
        // once.
        if (PreferencesUtil.getBoolean(activity, "P_F_PER", "khrp", false))
        {
            callback.onAllFinish();
            return;
        }
        // The flag is written before any request is made, so the flow is not repeated even if the
        // user leaves part way through.
        PreferencesUtil.putBoolean(activity, "P_F_PER", "khrp", true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            callback.onAllFinish();
            return;
        }
        missingBasePermissions = new LinkedList<String>(Arrays.asList(basePermissions));
        filterGranted(activity, missingBasePermissions);
        if (missingBasePermissions.isEmpty())
        {
            requestExtraPermissions();
        }
        else
        {
            requestPermissions(activity, missingBasePermissions, 1137);
        }
    }

    public final void onRequestPermissionsResult(final Activity activity, int requestCode, int[] grantResults)
    {
        // An empty result array, which the platform sends when a request is interrupted, is
        // ignored and nothing is reported.
        if (grantResults.length <= 0)
        {
            return;
        }
        if (1137 == requestCode)
        {
            boolean allGranted = true;
            for (int result : grantResults)
            {
                if (result != PackageManager.PERMISSION_GRANTED)
                {
                    allGranted = false;
                    break;
                }
            }
            // Only when all base permissions were granted does the flow go on to the extra list.
            if (allGranted)
            {
                requestExtraPermissions();
                return;
            }
            // Drops those granted in this round, so the retry and the rationale check cover only
            // the ones still denied; e.g. two asked and one granted leaves one.
            filterGranted(activity, missingBasePermissions);
            // Stays true only if the system would show a rationale for every remaining permission;
            // a single one the user blocked from further prompts selects the settings dialog. With
            // an empty list it stays true.
            boolean shouldShowRationale = true;
            for (String missingPermission : missingBasePermissions)
            {
                if (!activity.shouldShowRequestPermissionRationale(missingPermission))
                {
                    shouldShowRationale = false;
                    break;
                }
            }
            // Neither dialog can be cancelled, and this path does not call onAllFinish: it goes on
            // only through a new 1137 result or ends with the activity finishing.
            AlertDialog.Builder builder = shouldShowRationale ? new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setMessage("这些是游戏的基础权限，拒绝将无法游戏，请同意后继续")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            requestPermissions(activity, missingBasePermissions, 1137);
                        }
                    }) : new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle("温馨提示")
                    .setMessage("缺少游戏所需的必要权限，去设置中打开权限")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            // Opens this app's detail page in system settings as a new task kept
                            // out of history and recents, then finishes the activity.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }).setNegativeButton("退出游戏", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            activity.finish();
                        }
                    });
            builder.create().show();
            return;
        }
        if (1138 == requestCode)
        {
            // Completion is reported whatever the user granted from the extra list.
            callback.onAllFinish();
            return;
        }
    }

    public interface AllFinishCallback
    {
        void onAllFinish();
    }
}
