/*
 * Binds WordEntry items to rows of item_search_result, showing each entry's word followed by its
 * full field in green, and its content below; both lines are rendered from HTML.
 */
package com.ralvivo.ui;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivo.dictionary.WordEntry;
import com.ralvivo.trungviet.R;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<WordEntry> {

	Activity activity;

	public SearchResultAdapter(Activity activity, ArrayList<WordEntry> result) {
		super(activity, R.layout.item_search_result, result);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only a null convertView inflates a new one; both text
		// views are overwritten on every call, so no text from an earlier position remains.
		if (convertView == null) {
			LayoutInflater inflater = this.activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_search_result, null);
		}
		TextView word = (TextView) convertView.findViewById(R.id.tv_word);
		TextView content = (TextView) convertView.findViewById(R.id.tv_content);
		word.setText(Html.fromHtml(getItem(position).word + " " + "<font color='#42b309'>" + getItem(position).full + "</font>"));
        content.setText(Html.fromHtml(getItem(position).content));

		return convertView;
	}
}
