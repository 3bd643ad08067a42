/*
 * Plain holder for one han_tu row, filled by DictionaryHelper; fields default to empty strings.
 */
package com.ralvivo.dictionary;

public class HanTuEntry {

	public String id = "";
	public String han = "";
	public String sinoVietnamese = "";
	public String pronunciation = "";
	public String content = "";
}
