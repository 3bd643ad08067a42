/*
 * Runs lookups against an SQLite file opened from AppConstants.audioFilePath, mapping rows of the
 * trung_viet, viet_trung and han_tu tables into WordEntry and HanTuEntry objects. The
 * SQLiteOpenHelper superclass is given its own name and version, but every query goes through a
 * static SQLiteDatabase handle that each public method opens lazily first via
 * openDatabaseIfNeeded. Search methods append matches to a caller-supplied list using LIKE
 * patterns, either prefix (keyword%) or substring (%keyword%), while the find methods return one
 * entry or null.
 */
package com.ralvivo.dictionary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvivo.translate.AppConstants;
import com.ralvivo.translate.HtmlTagDecoder;

import java.util.ArrayList;

public class DictionaryHelper extends SQLiteOpenHelper {
    private static DictionaryHelper instance;
    /**
     * Static, so every helper instance shares one open handle.
     */
    private static SQLiteDatabase database;

    public DictionaryHelper(Context context) {
        super(context, "audi.mp3", null, 1);
    }

    /**
     * Reopens the handle only when it is missing or closed; returns false if opening throws,
     * leaving the static handle unchanged, and the search methods do not look at this result.
     */
    private boolean openDatabaseIfNeeded() {
        try {
            if (database == null || !database.isOpen()) {
                database = SQLiteDatabase.openDatabase(AppConstants.audioFilePath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Lazily creates one shared helper; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static DictionaryHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryHelper(context);
        }
        return instance;
    }

    /**
     * Expects columns in the order _id, word, full, content, as the trung_viet queries list them;
     * a null full becomes an empty string, and isTrungViet true makes UserDataHelper store the
     * entry as history type 1.
     */
    private WordEntry cursorToWordEntry(Cursor cursor) {
        WordEntry wordEntry = new WordEntry();
        wordEntry.id = cursor.getInt(0);
        wordEntry.word = cursor.getString(1);
        wordEntry.full = cursor.getString(2);
        if (wordEntry.full == null) {
            wordEntry.full = "";
        }
        wordEntry.content = HtmlTagDecoder.decode(cursor.getString(3));
        wordEntry.isTrungViet = true;

        return wordEntry;
    }

    /**
     * Expects _id, word, content; full keeps its default empty string and isTrungViet false marks
     * rows from viet_trung.
     */
    private WordEntry cursorToVietEntry(Cursor cursor) {
        WordEntry wordEntry = new WordEntry();
        wordEntry.id = cursor.getInt(0);
        wordEntry.word = cursor.getString(1);
        wordEntry.content = HtmlTagDecoder.decode(cursor.getString(2));
        wordEntry.isTrungViet = false;

        return wordEntry;
    }

    /**
     * No tables are created here; every query reads the file opened by openDatabaseIfNeeded.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void searchWordPrefix(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        // Prefix match: keyword "ab" binds as "ab%" and matches words starting with "ab"; any % or
        // _ inside the keyword also acts as a wildcard. At most 25 rows are added.
        String query = "SELECT _id,word,full,content FROM trung_viet where word like ? limit 25";
        Cursor cursor = database.rawQuery(query, new String[]{keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToWordEntry(cursor));
            }
        }
        cursor.close();
    }

    public void searchFullPrefix(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        // Same as the word prefix search but matched against the full column.
        String query = "SELECT _id,word,full,content FROM trung_viet where full like ? limit 25";
        Cursor cursor = database.rawQuery(query, new String[]{keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToWordEntry(cursor));
            }
        }
        cursor.close();
    }

    public void searchWordContains(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        String query = "SELECT _id,word,full,content FROM trung_viet where word like ? limit 25";
        // Substring match: "ab" binds as "%ab%", so "cab" also matches; the SQL is identical to
        // searchWordPrefix and only the bound pattern differs.
        Cursor cursor = database.rawQuery(query, new String[]{"%" + keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToWordEntry(cursor));
            }
        }
        cursor.close();
    }

    public void searchVietWordPrefix(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        // viet_trung results are capped at 15 rows and read without a full column.
        String query = "SELECT _id,word,content FROM viet_trung where word like ?  limit 15";
        Cursor cursor = database.rawQuery(query, new String[]{keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToVietEntry(cursor));
            }
        }
        cursor.close();
    }

    public void searchVietSearchPrefix(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        // Matches the keyword as a prefix of the search column while still returning word and
        // content.
        String query = "SELECT _id,word,content FROM viet_trung where search like ?  limit 15";
        Cursor cursor = database.rawQuery(query, new String[]{keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToVietEntry(cursor));
            }
        }
        cursor.close();
    }

    public void searchVietContains(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        String query = "SELECT _id,word,content FROM viet_trung where word like ?"
                + " or search like ? limit 15";
        // The same %keyword% pattern is bound to both placeholders, so a row matches if either
        // word or search contains the keyword.
        Cursor cursor = database.rawQuery(query,
                new String[]{"%" + keyword + "%", "%" + keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToVietEntry(cursor));
            }
        }
        cursor.close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the shared singleton when any helper instance is finalized, not only the
        // singleton itself.
        if (instance != null) {
            instance.close();
        }
        super.finalize();
    }

    public WordEntry findWordById(int id) {
        WordEntry wordEntry = null;
        openDatabaseIfNeeded();
        // SELECT * relies on the table's column order matching cursorToWordEntry's positions 0 to
        // 3; the int id is appended straight into the SQL text.
        String query = "SELECT * FROM trung_viet where _id = " + id;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            // If several rows share the id the last one wins; a row that throws while mapping is
            // skipped, leaving the previous entry or null.
            while (cursor.moveToNext()) {
                try {
                    wordEntry = cursorToWordEntry(cursor);
                } catch (Exception ex) {
                }
            }
        }
        cursor.close();
        return wordEntry;
    }

    public WordEntry findVietWordById(int id) {
        WordEntry wordEntry = null;
        openDatabaseIfNeeded();

        // Same lookup against viet_trung, read by position as _id, word, content.
        String query = "SELECT * FROM viet_trung where _id = " + id;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                try {
                    wordEntry = cursorToVietEntry(cursor);
                } catch (Exception ex) {
                }
            }
        }
        cursor.close();
        return wordEntry;
    }

    public void searchSearchContains(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        // Substring search over the search column with a 20-row cap; searchSearchPrefix below
        // differs only by dropping the leading %.
        String query = "SELECT _id,word,full,content FROM trung_viet where search like ?   limit 20";
        Cursor cursor = database.rawQuery(query, new String[]{"%" + keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToWordEntry(cursor));
            }
        }
        cursor.close();
    }

    public void searchSearchPrefix(ArrayList results, String keyword) {
        openDatabaseIfNeeded();

        String query = "SELECT _id,word,full,content FROM trung_viet where search like ?   limit 20";
        Cursor cursor = database.rawQuery(query, new String[]{keyword + "%"});

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                results.add(cursorToWordEntry(cursor));
            }
        }
        cursor.close();
    }

    public HanTuEntry findHanTuByHan(String keyword) {
        HanTuEntry entry = null;
        openDatabaseIfNeeded();

        String query = "SELECT * FROM han_tu where han = ?";
        // String.valueOf on a null keyword yields the text "null", so that string is looked up
        // instead of failing at the bind.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(keyword)});

        // Reads only the first matching row, by position into id, han, sinoVietnamese,
        // pronunciation and content.
        if (cursor.moveToNext()) {
            entry = new HanTuEntry();
            entry.id = cursor.getString(0);
            entry.han = cursor.getString(1);
            entry.sinoVietnamese = cursor.getString(2);
            entry.pronunciation = cursor.getString(3);
            // The patterns match a literal backslash followed by n or t: stored text a\nb (four
            // characters) becomes ab, and a\tb becomes a<br>b.
            entry.content = (cursor.getString(4)).replaceAll("(\\\\n)", "")
                    .replaceAll("(\\\\t)", "<br>");
        }
        cursor.close();

        return entry;
    }

    public HanTuEntry findHanTuById(String id) {
        HanTuEntry entry = null;
        openDatabaseIfNeeded();

        // Same mapping as findHanTuByHan but keyed on _id, passed as a bound string parameter.
        String query = "SELECT * FROM han_tu where _id = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});

        if (cursor.moveToNext()) {
            entry = new HanTuEntry();
            entry.id = cursor.getString(0);
            entry.han = cursor.getString(1);
            entry.sinoVietnamese = cursor.getString(2);
            entry.pronunciation = cursor.getString(3);
            entry.content = (cursor.getString(4)).replaceAll("(\\\\n)", "")
                    .replaceAll("(\\\\t)", "<br>");
        }
        cursor.close();

        return entry;
    }
}
