/*
 * Stores and reads books and reading records through the shared RecordDatabase connection.
 * saveBook writes a book row keyed by its path, and getBook finds the newest row for an ssId.
 * mergeBook copies local file details into an online book, and saveRecord writes the context's
 * current record.
 */
package app.core.module.reader.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.chaoxing.reader.pdz.bean.Book;

import app.core.module.reader.data.db.RecordDatabase;
import app.core.module.reader.model.BookRecord;
import app.core.module.reader.model.ReaderContext;

public class BookService {

    private static final BookService instance = new BookService();

    public static BookService getInstance() { return instance; }

    public void saveBook(ReaderContext context) {
        Book book = context.getBook();
        RecordDatabase.open().execSQL("INSERT OR REPLACE INTO books VALUES (?, ?, ?, ?)",
                new Object[]{book.getBookPath(), book.getSsId(), book.getTitle(), book.getBookType()});
    }

    public Book getBook(String ssId) {
        // INSERT OR REPLACE gives a replaced row a new rowid, so ordering by rowid descending
        // picks the book most recently saved for this ssId; the result is null when there is none.
        Cursor cursor = RecordDatabase.open().rawQuery("SELECT path, title, type FROM books WHERE ssId = ? ORDER BY rowid DESC", new String[]{ssId});
        Book book = null;
        if (cursor.moveToFirst()) {
            book = new Book();
            book.setSsId(ssId);
            book.setBookPath(cursor.getString(0));
            book.setTitle(cursor.getString(1));
            book.setBookType(cursor.getInt(2));
        }
        cursor.close();
        return book;
    }

    public void mergeBook(Book online, Book local) {
        // Path and type always come from the local copy; the title is taken only when the online
        // one is null or empty.
        online.setBookPath(local.getBookPath());
        online.setBookType(local.getBookType());
        if (TextUtils.isEmpty(online.getTitle())) {
            online.setTitle(local.getTitle());
        }
    }

    public void saveRecord(ReaderContext context) {
        BookRecord record = context.getRecord();
        new RecordDatabase().save(record.key, record.title, record.pageType, record.pageNo, record.content, 0, record.note, record.extra);
    }
}
