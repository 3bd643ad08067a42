/*
 * Handles the network side of translation. It posts text to a remote translation endpoint and
 * returns the raw reply, and it fetches speech audio over HTTP into the cache and plays it. The
 * endpoint, user agent and speech URL prefix are stored Base64-encoded and decoded at each use.
 * speak calls downloadFile on a new thread, so the caller is not blocked.
 */
package com.ralvivo.translate;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Translator {

	static String translateUrlEncoded = "aHR0cDovL2JraXRzb2Z0d2FyZS5jb20vYS5waHA=";
	public static String userAgentEncoded = "TW96aWxsYS80LjAgKGNvbXBhdGlibGU7IE1TSUUgOC4wOyBXaW5kb3dzIE5UIDUuMDsgLk5FVCBDTFIgMS4xLjQzMjI7IC5ORVQgQ0xSIDIuMC41MDIxNTsp";
	public static String ttsUrlPrefixEncoded = "aHR0cHM6Ly90cmFuc2xhdGUuZ29vZ2xlLmNvbS90cmFuc2xhdGVfdHRzP3RrPTI4MzgwMCZjbGllbnQ9dHctb2ImdG90YWw9MSZpZHg9MCZxPQ==";

	// Download a file from the given URL into outputFile
	public static boolean downloadFile(String url, File outputFile) {
		// Stays false unless the whole body was written; IO failures are printed and swallowed.
		boolean result = false;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpUriRequest httpGet = new HttpGet(url);
			httpGet.setHeader("User-Agent", new String(Base64.decode(userAgentEncoded, Base64.DEFAULT)));
			HttpResponse response = httpClient
					.execute(httpGet);
			// Reads the whole body, also when its length is not given (-1).
			byte[] buffer = EntityUtils.toByteArray(response.getEntity());
			// The target file is overwritten, not appended to.
			DataOutputStream fos = new DataOutputStream(
					new FileOutputStream(outputFile));
			fos.write(buffer);
			fos.flush();
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String translate(String sourceText, boolean toVi) {
		String result = "";
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The endpoint is decoded from translateUrlEncoded on every call.
			HttpPost httpPost = new HttpPost(new String(Base64.decode(translateUrlEncoded.getBytes(), Base64.DEFAULT)));

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// toVi selects the direction: zh_CN to vi when true, vi to zh_CN when false.
			if (toVi) {
				nameValuePairs.add(new BasicNameValuePair("sl", "zh_CN"));
				nameValuePairs.add(new BasicNameValuePair("tl", "vi"));
			} else {
				nameValuePairs.add(new BasicNameValuePair("sl", "vi"));
				nameValuePairs.add(new BasicNameValuePair("tl", "zh_CN"));
			}
			nameValuePairs.add(new BasicNameValuePair("text", sourceText));
			// Form fields are sent UTF-8 encoded so Chinese and Vietnamese characters are carried
			// intact.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			
			HttpResponse response = httpClient.execute(httpPost);

			// get response back
			BufferedReader in = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));
			String line = "";
			// Lines are joined without their line breaks, so a multi-line reply comes back as a
			// single line. On any exception, whatever text was read so far is returned, or "" if
			// nothing was read.
			while ((line = in.readLine()) != null) {
				result = result + line;
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void speak(final Context context, final String text, final String langCode) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				MediaPlayer mediaPlayer = new MediaPlayer();
				// modifiedText only names the cache file and sets textlen; the query itself uses a
				// separately URL-encoded copy. For example, "ni hao" becomes "ni+hao%0A", so
				// textlen is 9.
				String modifiedText = text.replace(' ', '+');
				modifiedText = modifiedText.replace('\n', '.');
				modifiedText = modifiedText + "%0A";
				try {
					// "%0A" is appended after encoding, so it stays an encoded newline rather than
					// becoming "%250A".
					String encodedText = URLEncoder.encode(text.replace('\n', '.'), "UTF-8") + "%0A";
					String ttsUrl = new String(Base64.decode(ttsUrlPrefixEncoded, Base64.DEFAULT)) + encodedText + "&tl="
							+ langCode + "&textlen="
							+ modifiedText.length();
					// Named by a digest of the text, so any text gives a valid file name.
					File outputFile = new File(context.getCacheDir(), UUID.nameUUIDFromBytes(modifiedText.getBytes("UTF-8")) + langCode
							+ ".mp3");
					// A file fetched earlier for the same text and language is reused. Otherwise
					// an empty file is created first and deleted again if the download fails.
					if (!outputFile.exists()) {
						outputFile.createNewFile();
						if (!downloadFile(ttsUrl, outputFile)) {
							outputFile.delete();
						}
					}
					// Replaces the player created at the start of run; the catch blocks reset
					// whichever instance was assigned last.
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(outputFile.getAbsolutePath());
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (IllegalArgumentException e) {
					mediaPlayer.reset();
				} catch (IllegalStateException e) {
					mediaPlayer.reset();
				} catch (IOException e) {
					mediaPlayer.reset();
				}
			}
		};
		thread.start();
	}
}
