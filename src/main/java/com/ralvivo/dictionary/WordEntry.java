/*
 * Mutable record for one dictionary row from either table, filled by DictionaryHelper.
 */
package com.ralvivo.dictionary;

public class WordEntry {
	public int id = 0;
	public String word = "";
	public String content = "";
	public String full = "";
	public boolean isTrungViet = true;
}
