/*
 * Callback handed to showOpenOrInstallAppDialog; it receives the clicked button's position as an
 * int.
 */
package com.dranodex.clsdk.listener;

public interface CLAppDialogClickListener {
    void onButtonClick(int position);
}
