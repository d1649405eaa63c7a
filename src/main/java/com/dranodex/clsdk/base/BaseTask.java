/*
 * Runs background work behind a modal loading dialog: onPreExecute, on the UI thread, builds and
 * shows a LoadingDialog with message, and onPostExecute dismisses it before handing the result to
 * the subclass's onResult. Subclasses set message before execute to change the shown text.
 */
package com.dranodex.clsdk.base;

import android.app.Activity;
import android.os.AsyncTask;

import com.dranodex.clsdk.realname.LoadingDialog;

public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    /**
     * Null by default, which makes LoadingDialog show its own waiting text.
     */
    protected String message;
    // 加载提示对话框
    protected LoadingDialog progressDialog;
    // 窗口
    protected Activity activity;

    public BaseTask(Activity activity)
    {
        this.activity = activity;
        this.message = null;
    }

    protected abstract void onResult(Result result);

    // 操作完成
    @Override
    protected void onPostExecute(Result result)
    {
        super.onPostExecute(result);
        if (null != progressDialog)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        onResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // 设置对话框参数
        this.progressDialog = new LoadingDialog(activity, this.message);
        // 显示对话框
        this.progressDialog.show();
    }
}
