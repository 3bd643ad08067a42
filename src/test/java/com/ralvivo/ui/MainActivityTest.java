/*
 * Robolectric tests of the search screen over real SQLite data. startApp launches MainActivity
 * with mounted storage, requires that it start UnZipActivity, and pumps the main looper until
 * extraction shows OK. addRows inserts a few rows straight into the trung_viet, viet_trung and
 * han_tu tables. The tests drive the UI by setting the search text and read MainActivity.result
 * through words, covering extraction, both search directions, every DictionaryHelper query,
 * history order and row rendering.
 */
package com.ralvivo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvivo.dictionary.DictionaryHelper;
import com.ralvivo.dictionary.HanTuEntry;
import com.ralvivo.dictionary.UserDataHelper;
import com.ralvivo.dictionary.WordEntry;
import com.ralvivo.translate.AppConstants;
import com.ralvivo.trungviet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity main;
	UnZipActivity unZip;

	/** Starts the app as its launcher does and runs the first-run extraction that it asks for. */
	@Before
	public void startApp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main = Robolectric.setupActivity(MainActivity.class);
		Intent started = shadowOf(main).getNextStartedActivity();
		// Requires, not merely allows, that this launch asks for extraction.
		assertEquals(UnZipActivity.class.getName(), started.getComponent().getClassName());
		unZip = Robolectric.buildActivity(UnZipActivity.class, started).setup().get();
		// Up to 200 rounds of 50 ms; each round idles the looper so progress posted by the
		// extraction reaches the views.
		for (int i = 0; i < 200 && unZip.findViewById(R.id.bt_ok).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void firstRunExtractsTheDictionary() throws Exception {
		assertEquals("100 %", ((TextView) unZip.findViewById(R.id.tv_percent)).getText().toString());
		assertEquals(View.VISIBLE, unZip.findViewById(R.id.bt_ok).getVisibility());
		// The extracted data file must be an SQLite database, checked by its first 15 header
		// bytes.
		assertEquals("SQLite format 3",
				new String(Files.readAllBytes(new File(AppConstants.audioFilePath).toPath()), 0, 15));
		assertTrue(new File(AppConstants.textFilePath).exists());

		// Tapping the privacy text must open the policy page as an ACTION_VIEW intent.
		unZip.findViewById(R.id.tv_privacy).performClick();
		Intent browser = shadowOf(unZip).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://software.example/privacy-policy/trung-viet/", browser.getDataString());

		main.findViewById(R.id.bt_translate).performClick();
		assertEquals(TranslateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private void addRows() {
		// Rows go straight into the extracted database so searches have known content. Values must
		// follow the table's column order because the INSERTs name no columns.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConstants.audioFilePath, null, SQLiteDatabase.OPEN_READWRITE);
		String trungViet = "INSERT INTO trung_viet VALUES (?, ?, ?, ?, ?)";
		db.execSQL(trungViet, new Object[] {1, "你好", "nǐ hǎo", "<9>xin chào<f>", "ni hao"});
		db.execSQL(trungViet, new Object[] {2, "你们", "nǐ men", "các bạn", "ni men"});
		// Pinyin is null here; the findWordById(3) check below shows how a missing value comes
		// back.
		db.execSQL(trungViet, new Object[] {3, "好", null, "tốt", "hao"});
		db.execSQL("INSERT INTO viet_trung VALUES (?, ?, ?, ?)", new Object[] {1, "xin chào", "<0>你好<f>", "xin chao"});
		db.execSQL("INSERT INTO han_tu VALUES (?, ?, ?, ?, ?)", new Object[] {7, "好", "hảo", "hǎo", "tốt\\nđẹp\\tlành"});
		db.close();
	}

	private static String words(ArrayList<WordEntry> entries) {
		StringBuilder words = new StringBuilder();
		for (WordEntry entry : entries) {
			// Tags each word /zh or /vi by isTrungViet, so one string shows both the word and its
			// direction.
			words.append(entry.word).append(entry.isTrungViet ? "/zh " : "/vi ");
		}
		return words.toString().trim();
	}

	private String typeIntoSearch(String keyword) {
		((EditText) main.findViewById(R.id.ed_search)).setText(keyword);
		// setText fires MainActivity's text watcher, which runs search synchronously, so result is
		// already filled here.
		return words(main.result);
	}

	@Test
	public void searchFindsRowsOfBothTables() {
		addRows();
		// The prefix 你 matches 你好 and 你们 but not 好, and no Vietnamese row starts with it.
		assertEquals("你好/zh 你们/zh", typeIntoSearch("你"));
		// The <9>…<f> markup of row 1 comes back as a FONT tag in color 7F0000; the <0> marker of
		// the viet_trung row gives 000000 below.
		assertEquals("<FONT COLOR=#7F0000>xin chào</FONT>", main.result.get(0).content);
		assertEquals("xin chào/vi", typeIntoSearch("xin"));
		assertEquals("<FONT COLOR=#000000>你好</FONT>", main.result.get(0).content);
		// The adapter sees the same refilled list: one row for xin.
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_result)).getAdapter().getCount());

		DictionaryHelper dictionary = DictionaryHelper.getInstance(main);
		ArrayList<WordEntry> found = new ArrayList<WordEntry>();
		// Each helper appends to found in call order. Full prefix nǐ h gives 你好; word contains 好
		// gives 你好 and 好; search prefix ni m gives 你们; search contains hao gives 你好 and 好; each
		// Vietnamese query gives xin chào. Duplicates are kept.
		dictionary.searchFullPrefix(found, "nǐ h");
		dictionary.searchWordContains(found, "好");
		dictionary.searchSearchPrefix(found, "ni m");
		dictionary.searchSearchContains(found, "hao");
		dictionary.searchVietSearchPrefix(found, "xin c");
		dictionary.searchVietContains(found, "chao");
		assertEquals("你好/zh 你好/zh 好/zh 你们/zh 你好/zh 好/zh xin chào/vi xin chào/vi", words(found));

		WordEntry word = dictionary.findWordById(3);
		// The row stored with null pinyin yields an empty full, since concatenating null would
		// print the word null.
		assertEquals("好 tốt", word.word + " " + word.content + word.full);
		assertEquals("xin chào/vi", words(new ArrayList<WordEntry>(java.util.Arrays.asList(dictionary.findVietWordById(1)))));
		// An unknown id gives null rather than an exception.
		assertNull(dictionary.findWordById(99));

		HanTuEntry han = dictionary.findHanTuByHan("好");
		// In han_tu content the literal \n is dropped and \t becomes <br>, turning tốt\nđẹp\tlành
		// into tốtđẹp<br>lành.
		assertEquals("7 hảo hǎo tốtđẹp<br>lành", han.id + " " + han.sinoVietnamese + " " + han.pronunciation + " " + han.content);
		assertEquals("好", dictionary.findHanTuById("7").han);
		assertNull(dictionary.findHanTuByHan("你"));
	}

	@Test
	public void tappedRowsMakeTheHistoryNewestFirst() {
		addRows();
		ListView list = (ListView) main.findViewById(R.id.lv_result);
		typeIntoSearch("你");
		// Each click stores result row 0 in history; 你好 is tapped twice, the second time after xin
		// chào.
		list.performItemClick(null, 0, 0);
		typeIntoSearch("xin");
		list.performItemClick(null, 0, 0);
		typeIntoSearch("你");
		list.performItemClick(null, 0, 0);
		// Newest first and without duplicates: the repeat tap of 你好 leaves one entry for it,
		// placed ahead of xin chào.
		assertEquals("你好/zh xin chào/vi", typeIntoSearch(""));

		UserDataHelper.getInstance(main).removeHistory(main.result.get(0));
		typeIntoSearch("x");
		// After the first history entry is removed, only xin chào is listed.
		assertEquals("xin chào/vi", typeIntoSearch(""));
	}

	@Test
	public void rowShowsWordPinyinInGreenAndContentAsHtml() {
		addRows();
		typeIntoSearch("你好");
		ListView list = (ListView) main.findViewById(R.id.lv_result);
		View row = list.getAdapter().getView(0, null, list);
		Spanned word = (Spanned) ((TextView) row.findViewById(R.id.tv_word)).getText();
		// Word and pinyin share one line; only the pinyin span is colored, green 42B309.
		assertEquals("你好 nǐ hǎo", word.toString());
		ForegroundColorSpan green = word.getSpans(0, word.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xFF42B309, green.getForegroundColor());
		assertEquals("nǐ hǎo", word.subSequence(word.getSpanStart(green), word.getSpanEnd(green)).toString());
		Spanned content = (Spanned) ((TextView) row.findViewById(R.id.tv_content)).getText();
		// Content is rendered from its FONT markup as HTML, so the tag disappears and becomes a
		// 7F0000 color span.
		assertEquals("xin chào", content.toString());
		assertEquals(0xFF7F0000, content.getSpans(0, content.length(), ForegroundColorSpan.class)[0].getForegroundColor());
	}
}
