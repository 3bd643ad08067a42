/*
 * Holds two tag tables for a compact markup of definition HTML. One set of pairs maps full TABLE,
 * TR, TD and FONT tags to short tokens such as "<3>"; the other maps tokens back to tags. Each
 * pair stores the text to match at index 0 and its substitute at index 1. Only decode reads the
 * tables, and it expands only the six font tokens, so table, row and cell tokens stay in the text
 * unchanged.
 */
package com.ralvivo.translate;

public class HtmlTagDecoder {
	/**
	 * Several tag-to-token pairs share a token: five row ids all become "<3>", item and content
	 * cells both become "<5>", and both colspan cells become "<8>". The token alone therefore does
	 * not record which tag it replaced.
	 */
	private static String[] definitionTableOpen = new String[] {
			"<TABLE id=definition_T_cv_id border=0>", "<1>" };
	private static String[] tableClose = new String[] { "</TABLE>", "<2>" };
	private static String[] paRowOpen = new String[] { "<TR id=pa_T_cv_id>",
			"<3>" };
	private static String[] tlRowOpen = new String[] { "<TR id=tl_T_cv_id>",
			"<3>" };
	private static String[] mnRowOpen = new String[] { "<TR id=mn_T_cv_id>",
			"<3>" };
	private static String[] rowClose = new String[] { "</TR>", "<4>" };
	private static String[] itemCellOpen = new String[] { "<TD id=I_C>", "<5>" };
	private static String[] cellClose = new String[] { "</TD>", "<6>" };
	private static String[] narrowCellOpen = new String[] { "<TD width=18>",
			"<7>" };
	private static String[] contentCellOpen = new String[] { "<TD id=C_C>",
			"<5>" };
	private static String[] contentCellSpan2Open = new String[] {
			"<TD id=C_C colspan=2>", "<8>" };
	private static String[] redFontOpen = new String[] { "<FONT COLOR=#7F0000>",
			"<9>" };
	private static String[] blackFontOpen = new String[] {
			"<FONT COLOR=#000000>", "<0>" };
	private static String[] fontClose = new String[] { "</FONT>", "<f>" };

	private static String[] contentCellSpan3Open = new String[] {
			"<TD id=C_C colspan=3>", "<8>" };
	/**
	 * The lower-case color attribute shares "<0>" with the upper-case form, so decoding always
	 * yields the upper-case spelling.
	 */
	private static String[] blackFontLowerOpen = new String[] {
			"<FONT color=#000000>", "<0>" };

	private static String[] mhNRowOpen = new String[] { "<TR id=mh_n_T_cv_id>",
			"<3>" };
	private static String[] mhRowOpen = new String[] { "<TR id=mh_T_cv_id>",
			"<3>" };

	private static String[] span2Width36Open = new String[] {
			"<TD colspan=2 width=36>", "<x>" };
	private static String[] grayFontOpen = new String[] {
			"<FONT COLOR=#7F7F7F>", "<y>" };

	private static String[] span3Width54Open = new String[] {
			"<TD colspan=3 width=54>", "<z>" };
	/**
	 * The tg, tg_t and gc rows share "<z>" with the three-column cell, and the reverse pair
	 * expands "<z>" to that cell tag.
	 */
	private static String[] tgRowOpen = new String[] { "<TR id=tg_T_cv_id>",
			"<z>" };
	private static String[] tgtRowOpen = new String[] { "<TR id=tg_t_T_cv_id>",
			"<z>" };
	private static String[] gcRowOpen = new String[] { "<TR id=gc_T_cv_id>",
			"<z>" };

	/**
	 * The token-to-tag pairs give one expansion per token, so each shared token maps back to a
	 * single form.
	 */
	private static String[] tableOpenToken = new String[] { "<1>",
			"<TABLE border=0>" };
	private static String[] tableCloseToken = new String[] { "<2>", "</TABLE>" };
	private static String[] rowOpenToken = new String[] { "<3>", "<TR>" };
	private static String[] rowCloseToken = new String[] { "<4>", "</TR>" };
	private static String[] cellOpenToken = new String[] { "<5>", "<TD>" };
	private static String[] cellCloseToken = new String[] { "<6>", "</TD>" };
	private static String[] narrowCellToken = new String[] { "<7>",
			"<TD width=18>" };
	private static String[] span2CellToken = new String[] { "<8>",
			"<TD id=C_C colspan=2>" };
	private static String[] redFontToken = new String[] { "<9>",
			"<FONT COLOR=#7F0000>" };
	private static String[] blackFontToken = new String[] { "<0>",
			"<FONT COLOR=#000000>" };
	private static String[] fontCloseToken = new String[] { "<f>", "</FONT>" };
	private static String[] span2Width36Token = new String[] { "<x>",
			"<TD colspan=2 width=36" };
	private static String[] grayFontToken = new String[] { "<y>",
			"<FONT COLOR=#7F7F7F>" };
	private static String[] span3Width54Token = new String[] { "<z>",
			"<TD colspan=3 width=54>" };
	/**
	 * These two tokens have no tag-to-token pair above and appear only as decode inputs.
	 */
	private static String[] blueFontToken = new String[] { "<u>",
			"<FONT COLOR=#0000FF>" };
	private static String[] redFontAltToken = new String[] { "<v>",
			"<FONT COLOR=#FF0000>" };

	// Expands the short font tokens back into HTML font tags
	public static String decode(String source) {
		// replaceAll treats index 0 as a regex and index 1 as a replacement string, but none of
		// these tokens or tags contains a character special to either, so they match literally. No
		// expansion produces another token, so the order of the six calls does not change the
		// result. For example, "<9>red<f>" becomes "<FONT COLOR=#7F0000>red</FONT>".
		source = source.replaceAll(blackFontToken[0], blackFontToken[1]);
		source = source.replaceAll(redFontToken[0], redFontToken[1]);
		source = source.replaceAll(fontCloseToken[0], fontCloseToken[1]);
		source = source.replaceAll(grayFontToken[0], grayFontToken[1]);
		source = source.replaceAll(blueFontToken[0], blueFontToken[1]);
		source = source.replaceAll(redFontAltToken[0], redFontAltToken[1]);
		return source;
	}

}
