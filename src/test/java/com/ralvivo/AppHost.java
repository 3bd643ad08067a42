/*
 * Runs the whole app under Robolectric and prints what it shows rather than asserting. It starts
 * TranslationServer, points Translator's URLs at it, launches MainActivity, runs UnZipActivity if
 * main asked for it, then opens TranslateActivity. After each step the print overloads dump the
 * visible widget tree to stdout. waitFor alternates sleeps with idling the main looper, so updates
 * posted by background work reach the views.
 */
package com.ralvivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivo.translate.Translator;
import com.ralvivo.trungviet.R;
import com.ralvivo.ui.MainActivity;
import com.ralvivo.ui.TranslateActivity;
import com.ralvivo.ui.UnZipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Base64;

import server.TranslationServer;

/**
 * The app's host here: a device with mounted storage, and the stand-in servers behind Translator.
 * It launches MainActivity as Android does, follows what the app starts, and prints each screen.
 * -Dsearch=KEYWORD types into the search box; -Dtranslate=TEXT sends it from the translation screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		// The base URL takes its port from the running server, so no port is fixed in the code.
		String base = "http://127.0.0.1:" + TranslationServer.start().getAddress().getPort();
		// translateUrlEncoded is private and is set by reflection; both URL fields receive Base64
		// text, as their Encoded names indicate.
		Field translateUrl = Translator.class.getDeclaredField("translateUrlEncoded");
		translateUrl.setAccessible(true);
		translateUrl.set(null, Base64.getEncoder().encodeToString((base + "/translate").getBytes()));
		Translator.ttsUrlPrefixEncoded = Base64.getEncoder().encodeToString((base + "/tts?q=").getBytes());
		// Without mounted storage UnZipActivity shows its unavailable-storage message instead of
		// extracting.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Non-null only when MainActivity found the data missing and started UnZipActivity.
		Intent started = shadowOf(main).getNextStartedActivity();
		if (started != null) {
			UnZipActivity unZip = Robolectric.buildActivity(UnZipActivity.class, started).setup().get();
			// A null text means wait until OK becomes visible, which marks a finished extraction.
			waitFor(unZip.findViewById(R.id.bt_ok), null);
			print(unZip);
			unZip.findViewById(R.id.bt_ok).performClick();
		}
		((EditText) main.findViewById(R.id.ed_search)).setText(System.getProperty("search", ""));
		// With no search property the box is empty, so the printed main screen lists history
		// instead of matches.
		print(main);

		// The click only records a started intent; the activity is then built from that intent
		// explicitly.
		main.findViewById(R.id.bt_translate).performClick();
		TranslateActivity translate = Robolectric
				.buildActivity(TranslateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) translate.findViewById(R.id.ed_source)).setText(System.getProperty("translate", ""));
		translate.findViewById(R.id.bt_en_vi).performClick();
		// Đang dịch is the placeholder shown while translating; waiting ends when it is replaced.
		waitFor(translate.findViewById(R.id.tv_translate), "Đang dịch");
		print(translate);
	}

	/** Runs the main looper until the view shows, or its text is no longer the given one. */
	private static void waitFor(View view, String text) throws InterruptedException {
		// Gives up after 200 rounds of 50 ms, about 10 seconds, and returns without failing.
		for (int i = 0; i < 200 && (text == null ? view.getVisibility() != View.VISIBLE
				: ((TextView) view).getText().toString().equals(text)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// Hidden views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Rows are built from the adapter so every item is printed, not only the children already
		// laid out.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				print(list.getAdapter().getView(i, null, list));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView) {
			// EditTexts are TextViews too, so input boxes print their text followed by the hint in
			// parentheses.
			String hint = ((TextView) view).getHint() == null ? "" : " (" + ((TextView) view).getHint() + ")";
			System.out.println("  " + ((TextView) view).getText() + hint);
		} else if (view.getContentDescription() != null) {
			System.out.println("  [" + view.getContentDescription() + "]");
		}
	}
}
