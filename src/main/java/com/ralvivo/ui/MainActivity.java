/*
 * Search screen wiring. onCreate starts UnZipActivity when AppHelper.hasLargeAudioFile is false,
 * then binds the shared result list to a SearchResultAdapter. Every text change and every onResume
 * calls search. search clears result and refills it from DictionaryHelper prefix matches, or, for
 * an empty box, from up to 50 recent history items, then notifies the adapter. Tapping a row adds
 * that entry to UserDataHelper's history, so the next empty-box search shows it.
 */
package com.ralvivo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvivo.dictionary.DictionaryHelper;
import com.ralvivo.dictionary.HistoryItem;
import com.ralvivo.dictionary.UserDataHelper;
import com.ralvivo.dictionary.WordEntry;
import com.ralvivo.translate.AppHelper;
import com.ralvivo.trungviet.R;

import java.util.ArrayList;

/**
 * The search screen. A typed keyword lists matching words of both dictionaries; an empty box lists
 * the lookup history. The data is extracted first when it is not in place.
 */
public class MainActivity extends AppCompatActivity {

	EditText searchEdit;
	/**
	 * Shared by search, the adapter and the click listener. It is cleared and refilled in place,
	 * never replaced, so the adapter built in onCreate always sees the current contents.
	 */
	ArrayList<WordEntry> result = new ArrayList<WordEntry>();
	SearchResultAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// onCreate carries on after starting the extraction screen, so this activity stays
		// underneath and its onResume searches again once that screen closes.
		if (!AppHelper.hasLargeAudioFile()) {
			startActivity(new Intent(this, UnZipActivity.class));
		}

		adapter = new SearchResultAdapter(this, result);
		ListView resultList = (ListView) findViewById(R.id.lv_result);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes result directly, which holds because the adapter was built on
				// that same list.
				UserDataHelper.getInstance(getApplicationContext()).addHistory(result.get(position));
			}
		});

		searchEdit = (EditText) findViewById(R.id.ed_search);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every edit, including setText, so each keystroke reruns a full search.
				search(s.toString());
			}
		});

		findViewById(R.id.bt_translate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, TranslateActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-searching on resume refreshes the history view, which rows tapped since the last
		// search may have changed.
		search(searchEdit.getText().toString());
	}

	void search(String keyword) {
		result.clear();
		DictionaryHelper dictionary = DictionaryHelper.getInstance(getApplicationContext());
		// Both prefix searches append to result, Chinese headwords first and Vietnamese headwords
		// after them.
		if (keyword.length() > 0) {
			dictionary.searchWordPrefix(result, keyword);
			dictionary.searchVietWordPrefix(result, keyword);
		} else {
			for (HistoryItem item : UserDataHelper.getInstance(getApplicationContext()).getRecentHistory(50)) {
				// Type 1 selects the Chinese-Vietnamese lookup; any other type is looked up as a
				// Vietnamese word.
				WordEntry entry = item.type == 1 ? dictionary.findWordById(item.wordId)
						: dictionary.findVietWordById(item.wordId);
				// Ids that no longer resolve give null and are skipped, so the list can hold fewer
				// than 50 entries.
				if (entry != null) {
					result.add(entry);
				}
			}
		}
		// Needed because result is changed in place; without it the list keeps showing stale rows.
		adapter.notifyDataSetChanged();
	}
}
