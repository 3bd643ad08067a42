/*
 * Translates typed text between Chinese and Vietnamese on a background task and renders the JSON
 * reply as HTML in a text view. Each of the two direction buttons reads the input, hides the
 * keyboard and starts a TranslateTask. The task gets a string from Translator.translate, fills
 * translationView and stores the plain translation in currentText. The copy and listen buttons
 * both act on currentText, and listen picks its language from lastWasZhToVi, which records the
 * direction of the latest request. Banner ads load only when AppHelper.isPro is false.
 */
package com.ralvivo.ui;

import android.content.ClipboardManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralvivo.translate.AppHelper;
import com.ralvivo.translate.Translator;
import com.ralvivo.trungviet.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateActivity extends AppCompatActivity {

	EditText sourceEdit;
	Button zhToViButton, viToZhButton;
	TextView translationView;
	ImageButton copyButton, listenButton;
	/**
	 * Set when a translate button is clicked, not when the reply arrives, so it reflects the
	 * latest request even if that reply failed or is still pending.
	 */
	boolean lastWasZhToVi = false;
	/**
	 * Used by copy and listen; it holds this prompt until a reply is parsed, then only the joined
	 * "trans" parts, without transliteration or dictionary lines.
	 */
	String currentText = "Nhập nội dung cần dịch";
	AdView adView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translate);

		// For non-pro users the listener hides the banner if loading fails and shows it once an ad
		// arrives; for pro users adView stays null.
		if (!AppHelper.isPro(getApplicationContext())){
			adView = (AdView) findViewById(R.id.adView_demo);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("ABA7386EB3A099766EFB12C482307338")
					.build();
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					adView.setVisibility(View.GONE);
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}
			});
			adView.loadAd(adRequest);
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Dịch văn bản");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sourceEdit = (EditText) findViewById(R.id.ed_source);
		zhToViButton = (Button) findViewById(R.id.bt_en_vi);
		viToZhButton = (Button) findViewById(R.id.bt_vi_en);
		copyButton = (ImageButton) findViewById(R.id.ib_copy);
		listenButton = (ImageButton) findViewById(R.id.ib_listen);
		translationView = (TextView) findViewById(R.id.tv_translate);

		zhToViButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input starts no task and leaves lastWasZhToVi unchanged.
				if (sourceEdit.getText().toString().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sourceEdit.getWindowToken(), 0);

					new TranslateTask(sourceEdit.getText().toString(), true).execute();
					lastWasZhToVi = true;
					sourceEdit.clearFocus();
				}
			}
		});

		viToZhButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same steps as the zh-to-vi handler, with the direction flag false.
				if (sourceEdit.getText().toString().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sourceEdit.getWindowToken(), 0);

					new TranslateTask(sourceEdit.getText().toString(), false).execute();
					lastWasZhToVi = false;
					sourceEdit.clearFocus();
				}
			}
		});

		listenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Speaks with "vi" after a zh-to-vi request and with "zh" otherwise.
				if (lastWasZhToVi) Translator.speak(getApplicationContext(), currentText, "vi");
				else Translator.speak(getApplicationContext(), currentText, "zh");
			}
		});

		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ClipData and this ClipboardManager need API 11 or later; on older versions the
				// click does nothing and shows no toast.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
					ClipboardManager clipboard = (ClipboardManager)
							getSystemService(CLIPBOARD_SERVICE);
					android.content.ClipData clip =
							android.content.ClipData.newPlainText("text", currentText);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(getApplicationContext(),
							"Đã thêm vào bộ nhớ tạm", Toast.LENGTH_LONG).show();
				}
			}
		});

		// Hides the soft keyboard once at startup, using the input field's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sourceEdit.getWindowToken(), 0);
	}

	/**
	 * Runs one translation: onPreExecute shows the in-progress text, doInBackground calls
	 * Translator.translate off the UI thread, and onPostExecute parses and displays the reply on
	 * the UI thread.
	 */
	class TranslateTask extends AsyncTask<Void, Void, String> {
		String query = "";
		boolean zhToVi = true;

		TranslateTask(String query, boolean zhToVi) {
			this.query = query;
			this.zhToVi = zhToVi;
		}

		protected String doInBackground(Void... arg0) {
			return Translator.translate(query, zhToVi);
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A reply equal to the connection-error text is shown as is and not parsed;
				// currentText keeps its earlier value.
				if (result.equals("Lỗi kết nối")) {
					translationView.setText("Lỗi kết nối");
				} else {
					JSONObject root = new JSONObject(result);
					JSONArray sentences = root.optJSONArray("sentences");
					String translate = "";
					String translitLine = "";
					// Joins every sentence's "trans" in order, e.g. [{trans:"Xin
					// "},{trans:"chào"}] gives "Xin chào".
					for (int i = 0; i < sentences.length(); i++) {
						JSONObject item = sentences.getJSONObject(i);
						String output = item.optString("trans");
						if (output.length() > 0) translate += output;
						Log.e("TAG", translate);
						String translit = item.optString("translit");
						// Each non-empty "translit" overwrites translitLine, so only the last
						// sentence's transliteration is shown.
						if (translit.length() > 0) translitLine = "<br>" + translit + "<br>";
					}

					JSONArray definitions = root.optJSONArray("dict");
					// The dictionary block starts with a heading and becomes an empty string when
					// "dict" is absent or empty, so the heading appears only with entries.
					String dict = "<br>Khác:<br>";
					if (definitions != null && definitions.length() > 0) {
						for (int i = 0; i < definitions.length(); i++) {
							JSONObject item = definitions.getJSONObject(i);
							String pos = item.optString("pos");
							if (pos.length() > 0) {

								// A part of speech, when present, is shown grey and italic in
								// parentheses above its entries.
								dict += "<font color = '#727272'><i>" + "(" + pos + ")" + "</i></font>" + "<br>";
							}
							JSONArray entries = item.optJSONArray("entry");
							for (int j = 0; j < entries.length(); j++) {
								JSONObject entry = entries.getJSONObject(j);
								// Each entry renders as "word: " followed by its reverse
								// translations in grey, each followed by ", " including the last,
								// then a line break.
								dict += entry.optString("word") + ": ";
								dict += "<font color = '#727272'>";
								JSONArray reverse = entry.optJSONArray("reverse_translation");
								for (int k = 0; k < reverse.length(); k++) {
									dict += reverse.get(k).toString() + ", ";
								}
								dict += "</font><br>";
							}
							dict += "<br>";
						}
					} else dict = "";
					// Bold translation, then the italic transliteration line, then the dictionary
					// block; e.g. trans "Xin chào" with translit "ni hao" gives <b>Xin
					// chào</b><br><i><br>ni hao<br></i>.
					String text = "<b>" + translate + "</b>" + "<br>" + "<i>" + translitLine + "</i>" + dict;
					currentText = translate;
					translationView.setText(Html.fromHtml(text));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				translationView.setText("Lỗi kết nối");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			translationView.setText("Đang dịch");
		}
	}
}
