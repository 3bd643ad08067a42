/*
 * Copies audio data bundled as a zip asset onto external storage while showing a percentage, then
 * reveals an OK button that closes the screen. onCreate starts UnzipTask only when external
 * storage is mounted and has enough free space. Otherwise it shows a message, the task never runs
 * and OK stays hidden. The task's doInBackground delegates to unzipAudio, whose publishProgress
 * calls update percentView on the UI thread, and onPostExecute delegates to onUnzipDone. A
 * privacy-policy label opens a web page in a browser.
 */
package com.ralvivo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivo.translate.AppConstants;
import com.ralvivo.trungviet.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipActivity extends AppCompatActivity {

	TextView percentView, statusView, privacyView;
	Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_un_zip);
		percentView = (TextView) findViewById(R.id.tv_percent);
		statusView = (TextView) findViewById(R.id.tv_status);
		privacyView = (TextView) findViewById(R.id.tv_privacy);
		privacyView.setText(Html.fromHtml("<u>Chính sách bảo mật</u>"));
		privacyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://software.example/privacy-policy/trung-viet/"));
				startActivity(browserIntent);
			}
		});
		okButton = (Button) findViewById(R.id.bt_ok);
		okButton.setVisibility(View.GONE);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDPresent) {
			File internalPath = Environment.getExternalStorageDirectory();
			// The threshold is 70 * 2000000 = 140,000,000 bytes free on external storage.
			if (internalPath.getFreeSpace() > 70 * 2000000) {
				new UnzipTask().execute();
			} else {
				statusView.setText("Không đủ bộ nhớ. Bạn phải đảm bảo rằng bộ nhớ trong lớn hơn 50 MB và thử lại.");
			}
		} else {
			statusView.setText("Bộ nhớ trong không khả dụng, nếu bạn đang cắm vào máy tính xin vui lòng rút ra và thử lại");
		}
	}

	class UnzipTask extends AsyncTask<Void, Integer, Boolean> {

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			percentView.setText(values[0] + " %");
		}

		protected Boolean unzipAudio(Void... params) {
			try {
				// The asset is opened as a zip stream; getNextEntry positions zin at each entry
				// before its bytes are read.
				InputStream assetStream = getAssets().open("audio.mp3");
				ZipInputStream zin = new ZipInputStream(assetStream);
				ZipEntry ze = null;
				int maxBufferSize = 1024;
				byte[] buffer = new byte[maxBufferSize];
				while ((ze = zin.getNextEntry()) != null) {
					Log.v("UNZIP", "Unzipping " + ze.getName());
					if (!ze.isDirectory()) {
						File folderAudio = new File(Environment.getExternalStorageDirectory().toString() + "/.ralvivo.trungviet");
						if (!folderAudio.exists()){
							folderAudio.mkdirs();
						}
						File audioFile = new File(AppConstants.audioFilePath);
						if (!audioFile.exists()) {
							audioFile.delete();
						}
						// Every non-directory entry is written to AppConstants.audioFilePath,
						// truncating it, so a later entry replaces an earlier one.
						FileOutputStream fout = new FileOutputStream(audioFile.getPath());
						int numberRead = 0;
						// total counts bytes of the current entry only, so progress restarts with
						// each entry.
						long total = 0;
						while ((numberRead = zin.read(buffer)) != -1) {
							fout.write(buffer, 0, numberRead);
							total += numberRead;
							// The percentage assumes 60,000,000 bytes: after 30,000,000 bytes
							// written it publishes 50.
							publishProgress((int) ((total * 100) / 60000000));
						}
						zin.closeEntry();
						fout.close();
					}
				}
				zin.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * On failure it shows the storage message. Else it shows 100 %, creates an empty text file
		 * if it is absent, and reveals OK.
		 */
		protected void onUnzipDone(Boolean result) {
			super.onPostExecute(result);
			if (!result) {
				statusView.setText("Không đủ bộ nhớ. Bạn phải đảm bảo rằng bộ nhớ trong lớn hơn 50 MB và thử lại.");
				return;
			}
			File textFile = new File(AppConstants.textFilePath);
			percentView.setText("100 %");
			if (!textFile.exists()) {
				try {
					textFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			okButton.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the UI thread; its Boolean goes to onPostExecute.
			return unzipAudio(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onUnzipDone(result);
		}
	}
}
