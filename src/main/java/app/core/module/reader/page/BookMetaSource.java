package app.core.module.reader.page;

import com.chaoxing.reader.pdz.document.BookMeta;

import java.io.File;

import app.core.module.reader.page.handler.DefaultBookHandler;

public class BookMetaSource {

    private static final BookMetaSource reader = new BookMetaSource();

    public static BookMetaSource getReader() { return reader; }

    /** For a file in a PDG folder, the folder's name as ssid and title; otherwise null. */
    public BookMeta readMeta(String path) {
        File dir = new File(path).getAbsoluteFile().getParentFile();
        if (DefaultBookHandler.readRanges(dir).isEmpty()) {
            return null;
        }
        BookMeta meta = new BookMeta();
        meta.setSsid(dir.getName());
        meta.setTitle(dir.getName());
        return meta;
    }
}
