/*
 * Keeps one process-wide SQLite connection to reader/reader.db under external storage, with the
 * operations on its records table. Every method goes through open(), which creates the database
 * and its three tables on first use, so instances hold no state of their own. A record is
 * identified by its book key, page type and page number together.
 */
package app.core.module.reader.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RecordDatabase {

    /**
     * Matches the full primary key of records, so delete and update touch at most one row; the
     * ints are bound as text and compared under the columns' INTEGER affinity.
     */
    private static final String WHERE_PAGE = "bookKey = ? AND pageType = ? AND pageNo = ?";
    private static SQLiteDatabase database;

    public static synchronized SQLiteDatabase open() {
        File file = new File(Environment.getExternalStorageDirectory(), "reader/reader.db");
        // Reopens when there is no connection yet or when the external storage directory now
        // resolves to a different path, closing the old connection first.
        if (database == null || !file.getPath().equals(database.getPath())) {
            if (database != null) {
                database.close();
            }
            // openOrCreateDatabase does not create missing folders, so the reader folder must
            // exist first.
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS records (bookKey, title, content, pageType INTEGER, pageNo INTEGER,"
                    + " pageOffset, note, extra, createTime, updateTime, PRIMARY KEY (bookKey, pageType, pageNo))");
            database.execSQL("CREATE TABLE IF NOT EXISTS books (path PRIMARY KEY, ssId, title, type)");
            database.execSQL("CREATE TABLE IF NOT EXISTS pdf_meta (bookKey PRIMARY KEY, path, pageCount)");
        }
        return database;
    }

    public Cursor query(String key) {
        return open().rawQuery("SELECT bookKey, content, pageType, pageNo, note, extra, createTime, updateTime"
                + " FROM records WHERE bookKey = ? ORDER BY pageType, pageNo", new String[]{key});
    }

    public void insert(String key, int pageType, int pageNo, int offset, String content, String note) {
        save(key, null, pageType, pageNo, content, offset, note, null);
    }

    /**
     * Both timestamps get the same value, so replacing a row also resets its createTime; the
     * method returns the rowid of the row just written.
     */
    public long save(String key, String title, int pageType, int pageNo, String content, int offset, String note, String extra) {
        long now = System.currentTimeMillis();
        open().execSQL("INSERT OR REPLACE INTO records VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{key, title, content, pageType, pageNo, offset, note, extra, now, now});
        return DatabaseUtils.longForQuery(open(), "SELECT last_insert_rowid()", null);
    }

    public boolean delete(String key, int pageType, int pageNo) {
        return open().delete("records", WHERE_PAGE, new String[]{key, "" + pageType, "" + pageNo}) > 0;
    }

    public boolean update(String key, int pageType, int pageNo) {
        ContentValues values = new ContentValues();
        values.put("updateTime", System.currentTimeMillis());
        return open().update("records", values, WHERE_PAGE, new String[]{key, "" + pageType, "" + pageNo}) > 0;
    }

    /**
     * Returns the record for the key that was updated most recently, as a map from column name to
     * value, with rowid breaking ties; the map is empty when no record exists.
     */
    public Map<String, Object> queryMap(String id) {
        Map<String, Object> map = new HashMap<>();
        Cursor cursor = open().rawQuery("SELECT * FROM records WHERE bookKey = ? ORDER BY updateTime DESC, rowid DESC LIMIT 1",
                new String[]{id});
        if (cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Integer columns become Long; every other column is read with getString, so nulls
                // stay null.
                boolean number = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER;
                map.put(cursor.getColumnName(i), number ? (Object) cursor.getLong(i) : cursor.getString(i));
            }
        }
        cursor.close();
        return map;
    }
}
