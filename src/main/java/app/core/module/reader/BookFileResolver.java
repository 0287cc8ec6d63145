/*
 * Resolves a book's stored path: absolute paths are kept as they are, and relative ones are taken
 * under rootDir.
 */
package app.core.module.reader;

import com.chaoxing.reader.pdz.bean.Book;

import java.io.File;

public class BookFileResolver {

    public static File getBookFile(File rootDir, Book book) {
        File file = new File(book.getBookPath());
        return file.isAbsolute() ? file : new File(rootDir, book.getBookPath());
    }
}
