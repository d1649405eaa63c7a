package com.dranodex.clsdk;

import android.app.Activity;
import android.content.Context;

import com.dranodex.clsdk.utils.PreferencesUtil;

public class SplashActivity extends Activity {

    public static final class PrivacyPrefs {
        private PrivacyPrefs() {
        }

        /**
         * The TapTap user id that CLSingleSdk stored on the first startup, or "" before it.
         */
        public static String getStoredUserInfo(Context context) {
            // The file "P_F_PRI" and key "kui" must match where the id is written. A missing value
            // returns the given default.
            return PreferencesUtil.getString(context, "P_F_PRI", "kui", "");
        }
    }
}
