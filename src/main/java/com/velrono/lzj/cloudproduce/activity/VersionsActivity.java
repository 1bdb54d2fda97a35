/*
 * Shows whether a newer build of the app is available. onCreate puts the version view into a
 * disabled checking state and starts VersionCheckRunnable on a separate thread. That runnable
 * downloads update.xml from AppContext.APP_DOWNLOAD_URL, parses it into latestVersionInfo and
 * sends message 1 to updateHandler, or message 2 on any error. onUpdateChecked compares the parsed
 * version with the installed one and enables the view only when they differ; onUpdateFailed
 * reports the failed check.
 */
package com.velrono.lzj.cloudproduce.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.model.AppVersionInfo;
import com.velrono.lzj.cloudproduce.util.ActivityCollector;
import com.velrono.lzj.cloudproduce.util.AppContext;
import com.velrono.lzj.cloudproduce.util.UpdateXmlParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionsActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView versionText;
    public TextView tipText;
    /**
     * Written by the checking thread and read by hasNewVersion; it is null until a parse succeeds.
     */
    AppVersionInfo latestVersionInfo;

    private Handler updateHandler = new VersionsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versions);

        ActivityCollector.getInstance().addActivity(this);

        showMessage("正在检查版本信息...");

        versionText = (TextView) this.findViewById(R.id.version);
        backButton = (ImageView) this.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        versionText.setText("检查更新中...");
        // The view stays disabled, so the VersionsPopupListener attached below receives clicks
        // only after onUpdateChecked enables it.
        versionText.setFocusable(false);
        versionText.setEnabled(false);
        versionText.setOnClickListener(new VersionsPopupListener(this));

        new Thread(new VersionCheckRunnable()).start();
    }

    class VersionCheckRunnable implements Runnable {
        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(AppContext.APP_DOWNLOAD_URL + "/update.xml").openConnection();
                // Only the connection attempt is limited, to 10 seconds; reading the stream uses
                // the connection's default timeout.
                connection.setConnectTimeout(10000);
                InputStream inputStream = connection.getInputStream();

                latestVersionInfo = UpdateXmlParser.parse(inputStream);
                // Message 1 is sent only after the parse returns, so latestVersionInfo is set
                // before the success signal.
                updateHandler.sendEmptyMessage(1);
            } catch(Exception ex) {
                ex.printStackTrace();
                updateHandler.sendEmptyMessage(2);
            } finally {
                // The connection is closed on every path; it is still null if the URL could not be
                // opened.
                if(connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    public void onUpdateChecked() {
        if(hasNewVersion()) {
            showMessage("发现新版本，请点击立即更新！");
            versionText.setText("立即更新");
            versionText.setFocusable(true);
            versionText.setEnabled(true);
        } else {
            versionText.setText("已是最新版本");
            showMessage("您当前是最新版本!");
        }
    }

    public void onUpdateFailed() {
        versionText.setText("检查更新失败");
        showMessage("网络不稳定,请稍后再试");
    }

    private boolean hasNewVersion() {
        String currentVersionName = getVersionName(VersionsActivity.this);

        // Concatenating "" turns a null version name into the text "null", so the log call always
        // gets a string.
        Log.d("版本号", currentVersionName + "");

        // Any mismatch of version strings counts as new, not only a higher one. An installed "1.2"
        // against "1.3" or "1.1" gives true in both cases, and a null parse gives false.
        return latestVersionInfo != null
                && !latestVersionInfo.getVersion().equals(currentVersionName);
    }

    private String getVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up the package by a fixed name. If that name is not installed, the empty
            // default is returned, and hasNewVersion then sees a mismatch against any non-empty
            // server version.
            PackageInfo pi = pm.getPackageInfo("com.velrono.lzj.cloudproduce", 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
