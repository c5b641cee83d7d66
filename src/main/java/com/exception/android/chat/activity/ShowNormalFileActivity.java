/*
 * Downloads the file attached to a chat message into its local path, showing progress on a bar,
 * then opens the file and closes the screen. On error it deletes any partial file, shows a toast
 * with the error text and closes. The message body arrives as a parcelable intent extra, and each
 * download callback moves its work onto the UI thread with runOnUiThread before touching views or
 * finishing.
 */
package com.exception.android.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.exception.android.chat.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载其他类型文件
 *
 */
public class ShowNormalFileActivity extends BaseActivity{
	private ProgressBar progressBar;
	/**
	 * Built from the message's local path; it is opened on success and deleted on error.
	 */
	private File file;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		// The intent must carry the "msgbody" extra, because its local path, remote URL and secret
		// drive the whole download.
		FileMessageBody messageBody = getIntent().getParcelableExtra("msgbody");
		file = new File(messageBody.getLocalUrl());
		Map<String, String> headers = new HashMap<String, String>();
		// The header is added only when the body has a non-empty secret; otherwise the download is
		// sent with an empty header map.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			headers.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),
				                    messageBody.getLocalUrl(), headers, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
					    FileUtils.openFile(file, ShowNormalFileActivity.this);
						finish();
					}
				});
			}
			
			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}
			
			@Override
			public void onError(int error, final String msg) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Only an existing regular file is deleted, so no partial download stays
						// at the local path; the SDK's message is appended to the localized
						// failure text.
						if (file != null && file.exists() && file.isFile())
							file.delete();
						Toast.makeText(ShowNormalFileActivity.this, getResources().getString(R.string.Failed_to_download_file)+msg, Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		});
	}
	
}
