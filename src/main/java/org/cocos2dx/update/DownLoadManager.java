/*
 * Downloads a URL into update.apk at the external storage root in 1 KB chunks, setting the
 * progress dialog's maximum to the Content-Length and its progress to the bytes written so far.
 */
package org.cocos2dx.update;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {
	/**
	 * 下载文件到外部存储, 边下载边更新进度
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		// This is -1 when the server sends no length.
		pd.setMax(conn.getContentLength());
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		// Both streams close even when a read or write throws, and the exception still propagates
		// to the caller.
		try {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} finally {
			fos.close();
			is.close();
		}
		return file;
	}
}
