/*
 * Returns true only when the pdf_meta table holds no row for the given book key.
 */
package app.core.module.reader.data.db;

import android.database.DatabaseUtils;

public class PdfMetaCheck {

    public boolean isValid(String key) {
        return DatabaseUtils.queryNumEntries(RecordDatabase.open(), "pdf_meta", "bookKey = ?", new String[]{key}) == 0;
    }
}
