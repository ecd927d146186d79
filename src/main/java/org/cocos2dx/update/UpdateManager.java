/*
 * Checks a server for a newer app build and offers it to the user. The constructor reads the
 * installed versionName and starts CheckVersionTask on a new thread, which fetches and parses the
 * update XML, compares versions and posts a message code to handler. The handler then shows a
 * toast or the update dialog on its own thread. The dialog's button either downloads the package,
 * verifies it against the installed app and launches the installer, or opens the URL in a browser.
 * The info field is shared state, written by the background task and read later by the dialog and
 * download code.
 */
package org.cocos2dx.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.invisionhealth.Surgeek.wdj.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.cocos2dx.cpp.AppActivity;

public class UpdateManager {
	private final String TAG = this.getClass().getName();
	
	/**
	 * Message codes for handler; they must stay distinct compile-time constants to be usable as
	 * switch case labels.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int  GET_UNDATAINFO_ERROR = 2;
	private final int SDCARD_NOMOUNTED = 3;
	private final int DOWN_ERROR = 4;
	
	private String localVersion;
	
	private UpdataInfo info ;
	
	/**
	 * Field initializers, including handler, run before this body, so handler exists before the
	 * task can post to it; if the version lookup throws, no check is started.
	 */
	public UpdateManager(){
		try {
			localVersion=getVersionName();
			CheckVersionTask cv = new CheckVersionTask();
			new Thread(cv).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	  
    /** 
     * 获取软件版本号 
     */  
    private String getVersionName()throws Exception{ 
    	PackageManager packageManager =AppActivity.Instance.getPackageManager();
    	PackageInfo packInfo =packageManager.getPackageInfo(AppActivity.Instance.getPackageName(),0);
    	return packInfo.versionName; 
    }  
    
    public class CheckVersionTask implements Runnable{
    	InputStream is;
		@Override
		public void run(){
			try {
				// The current time in milliseconds is appended as a query string so each request
				// URL differs, keeping caches from serving an old file.
				String path =AppActivity.Instance.getResources().getString(R.string.serverurl) +"?"+ Long.toString(System.currentTimeMillis());
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				// Only connecting is bounded, at 5000 ms; no read timeout is set here.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// For any other status, is stays null and is still handed to the parser.
				if(conn.getResponseCode()==200){
					is =conn.getInputStream();
				}
				
				try {
					info =UpdataInfoParser.getUpdataInfo(is);
				} finally {
					conn.disconnect();
				}
				Log.i(TAG, "!!!!!"+info.getVersion());
				if(!compareVersion()){
					Log.i(TAG,"");
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					handler.sendMessage(msg);
				}else {
					Log.i(TAG, "版本号不相同 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT ;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any failure in fetching, parsing or comparing, including a NumberFormatException
				// from a non-numeric version part, is reported as GET_UNDATAINFO_ERROR.
				Message msg =new Message();
				msg.what = GET_UNDATAINFO_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Compares dot-separated parts as integers, up to the shorter length: server 1.2.10 against
     * local 1.2.9 updates because 10 > 9, and server 1.1 against local 1.2.9 stops at the second
     * part and returns false.
     */
    private boolean compareVersion(){
    	boolean mustUpdata =false;
    	
    	String[] sVersion =info.getVersion().split("\\.");
    	String[] lVersion =localVersion.split("\\.");
    	
    	int sCnt =sVersion.length;
    	int lCnt =lVersion.length;
    	
    	int cnt =sCnt<lCnt ? sCnt : lCnt;
    	Log.d(TAG, "!!!!1"+String.valueOf(cnt));
    	for(int i =0;i<cnt;++i){
    		Log.d(TAG, "!!!!2"+sVersion[i]+",local:"+lVersion[i]);
    		if(Integer.parseInt(sVersion[i])>Integer.parseInt(lVersion[i])){
    			Log.d(TAG, "!!!!3"+Integer.parseInt(sVersion[i])+",local:"+Integer.parseInt(lVersion[i]));
    			mustUpdata =true;
    			break;
    		}
    		//本地版本更高,无需更新
    		if(Integer.parseInt(sVersion[i])<Integer.parseInt(lVersion[i])){
    			return false;
    		}
    	}
    	// When all shared parts are equal, a server version with more parts still counts as newer:
    	// 1.2.0 against 1.2 returns true, while 1.2 against 1.2.0 returns false.
    	if(!mustUpdata){
    		if(sCnt>cnt){
    			Log.d(TAG, "!!!!4");
    			mustUpdata=true;//服务器版本号的段数更多
    		}
    	}
    	
    	return mustUpdata;
    }
    
    protected void showUpdataDialog() {
    	Context context =AppActivity.Instance.getContext();
		AlertDialog.Builder builer = new AlertDialog.Builder(context) ;
		builer.setTitle("");
		builer.setMessage(info.getDescription());
		
		builer.setPositiveButton("立即更新",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i(TAG, ""+Integer.toString(info.getType())+",platformID:"+info.getPlatform()+",url:"+info.getUrl());
				// Type 1 downloads the package in-app and type 2 opens the URL; with any other
				// type the button does nothing beyond closing the dialog.
				switch(info.getType()){
				case 1:
					downLoadApk();
					break;
				case 2:
					webIntent();
					break;
				}
			}
		});
		
		AlertDialog dialog =builer.create();
		dialog.show();
		// Not cancelable, so the back key cannot dismiss it; the update button is the only way
		// out.
		dialog.setCancelable(false);
	}

	  
    /** 
     *  
     * 下载apk 
     */  
    protected void downLoadApk() {  
    	Context context =AppActivity.Instance.getContext();
    	final ProgressDialog pd;
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {  
               try {
            	   	// Uses the same cache-busting timestamp as the version check.
            	   	String downloadFrom =info.getUrl()+"?"+ Long.toString(System.currentTimeMillis());
                    File file = DownLoadManager.getFileFromServer(downloadFrom, pd);  
                    // Installing is refused unless the file passes matchesInstalledPackage; the
                    // SecurityException lands in the catch below and shows the DOWN_ERROR toast.
                    if (!matchesInstalledPackage(file)) {
                        throw new SecurityException("Downloaded package does not match the installed application");
                    }
                    // 30 * 100 gives a 3000 ms pause before the installer is launched.
                    sleep(30 * 100);  
                    installApk(file);  
                    pd.dismiss();  
                } catch (Exception e) {  
                    pd.dismiss();  
                    Message msg = new Message();  
                    msg.what = DOWN_ERROR;  
                    handler.sendMessage(msg);  
                    e.printStackTrace();  
                }  
            } 
			
		}.start();
    }  
    
    /**
     * Returns true only when the archive can be read, carries at least one signature and has this
     * app's package name, and its signature array equals the installed one element by element, in
     * the same order.
     */
    private boolean matchesInstalledPackage(File file) throws Exception {
    	PackageManager packageManager =AppActivity.Instance.getPackageManager();
    	String packageName =AppActivity.Instance.getPackageName();
    	PackageInfo archiveInfo =packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
    		return false;
    	}
    	if (!packageName.equals(archiveInfo.packageName)) {
    		return false;
    	}
    	PackageInfo installedInfo =packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    	return installedInfo.signatures != null && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
    }
    
    protected void webIntent(){
    	Intent webIntent =new Intent(Intent.ACTION_VIEW,Uri.parse(info.getUrl()));
    	AppActivity.Instance.startActivity(webIntent);
    }
       
    /** 
     * 安装apk 
     */  
    protected void installApk(File file) {  
        Intent intent = new Intent();  
        //执行动作  
        intent.setAction(Intent.ACTION_VIEW);  
        //执行的数据类型  
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");  
        AppActivity.Instance.startActivity(intent);  
    }  
    
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * UpdateManager, and the toasts and dialogs run there; that thread must have a Looper.
     */
    Handler handler =new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case UPDATA_NONEED:
					Toast.makeText(AppActivity.Instance.getApplicationContext(), "当前是最新版本", Toast.LENGTH_SHORT).show();
					break;
				case UPDATA_CLIENT:
					showUpdataDialog();
					break;
				case SDCARD_NOMOUNTED:
					break;
				case DOWN_ERROR:
					Toast.makeText(AppActivity.Instance.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
					break;
				case GET_UNDATAINFO_ERROR:
					Toast.makeText(AppActivity.Instance.getApplicationContext(), "获取更新信息失败", Toast.LENGTH_LONG).show();	
					break;
			}
		}
	};
}
