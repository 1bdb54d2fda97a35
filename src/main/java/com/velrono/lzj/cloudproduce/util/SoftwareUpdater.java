/*
 * Walks the user through an in-app update. The constructor shows a confirm prompt, and confirming
 * calls startDownload, which opens a progress dialog and streams the address into a file on
 * external storage on a background thread. That thread reports through UpdateHandler: MSG_PROGRESS
 * pushes progress into progressBar, and MSG_FINISHED calls installApk, which hands the file to the
 * package installer. The thread, the handler and the dialog listeners share progress, progressBar,
 * cancelled and downloadDir, and installApk relies on downloadDir having been set by the thread.
 */
package com.velrono.lzj.cloudproduce.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.velrono.lzj.cloudproduce.R;
import com.velrono.lzj.cloudproduce.model.AppVersionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class SoftwareUpdater {

    static final int MSG_PROGRESS   = 1 ;
    static final int MSG_FINISHED   = 2 ;
    private static final int MSG_FAILED   = 3 ;

    private Context context;
	/**
	 * Created in startDownload and read by UpdateHandler, so progress messages assume
	 * startDownload has already run.
	 */
	ProgressBar progressBar;
	/**
	 * Whole percentage from 0 to 100, written by the download thread and read by the handler on
	 * its own thread.
	 */
	int progress;
    private URLConnection connection;
    private InputStream downloadStream;
    private OutputStream fileStream;

    private Dialog progressDialog;
	HashMap<String, String> extras;
    
    private String downloadDir;
    
    private int fileLength;
    private int downloadedBytes = 0;
    
    /**
     * Set by CancelDownloadClickListener; the download loop reads it only after each chunk is
     * written.
     */
    boolean cancelled = false;
    
    private String downloadUrl = "";
    private AppVersionInfo updateInfo;
    
    /**
     * Handler() binds to the Looper of the thread that builds this object, so messages posted by
     * the download thread are handled on that thread, normally the UI thread.
     */
    private Handler handler = new UpdateHandler(this);

    /**
     * The prompt appears as soon as the object is built; nothing is fetched until the user
     * confirms.
     */
    public SoftwareUpdater(Context ctx, String url) {
        context = ctx;
        downloadUrl = url;
        showUpdatePrompt();
    }

    /**
     * 显示询问升级对话框
     */
    private void showUpdatePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("软件更新");
        builder.setMessage("检查到新版本，立即更新吗？");
        builder.setPositiveButton("更新", new ConfirmClickListener(this));
        builder.setNegativeButton("稍后更新", new CancelClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 开始下载新版本安装文件
     */
    final void  startDownload() {
        //显示下载进度对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在更新");
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new CancelDownloadClickListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        downloadedBytes = 0;
        // The transfer runs off the dialog's thread, so that thread stays free to handle input and
        // progress messages.
        DownloadThread task = new DownloadThread();
        Thread thread = new Thread(task);
        thread.start();
    }
    
    /**
     * download APK file thread
     *
     */
    private class DownloadThread extends Thread{
        @Override
        public void run() {
            try {
                //SDCard status
                String sdCardStatus = Environment.getExternalStorageState();
                // If external storage is not mounted, nothing is fetched and the dialog is simply
                // dismissed below.
                if(sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                    String sdPath = Environment.getExternalStorageDirectory() + "/";
                    downloadDir = sdPath + "download";

                    URL url = new URL(downloadUrl);
                    
                    //保存文件
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();//连接
                    urlConnection.setConnectTimeout(5000);//设置连接超时时间
                    urlConnection.connect();//连接
                    int contentLength = urlConnection.getContentLength();//文件大小
                    
                    InputStream is = urlConnection.getInputStream();
                    
                    File downloadFolder = new File(downloadDir);
                    if(!downloadFolder.exists()) downloadFolder.mkdir();
                    
                    // The name is fixed, so each download overwrites the previous file, and
                    // installApk looks for the same name.
                    File apkFile = new File(downloadDir, "UpdatePackage");
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    
                    byte buf[] = new byte[1024]; 
                    //写入到文件中
                    int downLoadFileSize = 0;
                    do
                    {
                        //循环读取
                        int numread = is.read(buf);
                        downLoadFileSize += numread;
                        // Example: after 51200 of 102400 bytes, 51200 / 102400 = 0.5, and times
                        // 100 gives 50.
                        progress = (int) (((float)downLoadFileSize / contentLength) * 100) ;
                        //更新进度
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        
                        // A read of zero or fewer bytes counts as end of stream; only this path
                        // sends MSG_FINISHED, so a loop stopped by the cancel flag ends without
                        // it.
                        if (numread <= 0)
                        { 
                            //通知安装 
                            handler.sendEmptyMessage(MSG_FINISHED);
                             
                            break;
                        }
                        
                        fos.write(buf,0,numread);
                    } while (!cancelled);//点击取消就停止下载.
                    
                    fos.close();
                    is.close();
                }
            } catch(MalformedURLException e) {
                e.printStackTrace();
            } catch(IOException e) {
                e.printStackTrace();
            }
            // Reached after success, cancellation, unmounted storage or a caught I/O error alike,
            // so the progress dialog closes in each of those cases.
            progressDialog.dismiss();
            
        }
    }
    
    /**
     * 安装下载的APK
     */
    final void installApk() {
        // If no file was written, it returns without any message to the user.
        File apkfile = new File(downloadDir, "UpdatePackage");
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type asks the system to open the file in its
        // installer.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

}
