// Stand-in for 4399's operate SDK (a sign-in service, not served): only the members the SDK calls.
package cn.m4399.operate;

public interface OpeInitedListener {
    void onInitFinished();
}
