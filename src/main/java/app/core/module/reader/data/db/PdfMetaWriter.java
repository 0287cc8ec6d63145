/*
 * Writes the context's book key, book path and page count to pdf_meta, replacing any row that has
 * the same key.
 */
package app.core.module.reader.data.db;

import app.core.module.reader.model.ReaderContext;

public class PdfMetaWriter {

    public void write(ReaderContext context) {
        RecordDatabase.open().execSQL("INSERT OR REPLACE INTO pdf_meta VALUES (?, ?, ?)",
                new Object[]{context.getBookKey(), context.getBook().getBookPath(), context.getPageCount()});
    }
}
