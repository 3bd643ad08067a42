/*
 * Pairs a word id with its history type, 1 for trung_viet and 0 for viet_trung.
 */
package com.ralvivo.dictionary;

public class HistoryItem {
	public int wordId = 0;
	public int type = 1;

	public HistoryItem(int wordId, int type) {
		this.wordId = wordId;
		this.type = type;
	}
}
