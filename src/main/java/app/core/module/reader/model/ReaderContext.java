/*
 * Mutable state for one open book, shared by the loaders, the handlers and the data classes.
 * Handlers set the page ranges, BookService reads the book and the record, and PdfMetaWriter reads
 * the key, the path and the page count.
 */
package app.core.module.reader.model;

import com.chaoxing.reader.pdz.bean.Book;
import com.chaoxing.router.reader.bean.CBookOnline;

import java.io.File;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ReaderContext {

    private List<PageRange> pageRanges;
    private int currentPage;
    private int pageCount;
    private int openType;
    private int storageType;
    private int fileType;
    private String action;
    private String userName;
    private String bookKey;
    private String bookDir;
    private File rootDir;
    private Book book;
    private CBookOnline bookOnline;
    private BookRecord record;
}
