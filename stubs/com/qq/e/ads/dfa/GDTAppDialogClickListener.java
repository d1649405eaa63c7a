// Stand-in for GDT's ad SDK (an ad service, not served): only the members the SDK calls.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int position);
}
