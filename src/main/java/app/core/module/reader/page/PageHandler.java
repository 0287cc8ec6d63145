/*
 * Base class that turns a book into page ranges. load checks the context's book file and counts
 * its pages; on success it stores the ranges in the context and the title in meta. Subclasses
 * choose the one file type they accept, and they may override pageCount or load.
 */
package app.core.module.reader.page;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.core.module.reader.model.PageRange;
import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.util.BookTypeDetector;
import app.reader.page.load.MetaHolder;

public abstract class PageHandler {

    protected final ReaderContext context;
    protected final MetaHolder meta = new MetaHolder();
    private final int fileType;

    public PageHandler(ReaderContext context, int fileType) {
        this.context = context;
        this.fileType = fileType;
    }

    public MetaHolder getMeta() { return meta; }

    /** Opens the book's file, which must be of this handler's file type, as one range of type 6. */
    public LoadResult load() {
        File file = new File(context.getBook().getBookPath());
        String name = file.getName();
        try {
            // Fails when the path is not a regular file or when its extension maps to another
            // type; an IOException from pageCount leads to the same error, with code 1.
            if (file.isFile() && BookTypeDetector.getFileType(name) == fileType) {
                PageRange range = new PageRange(6, 1, pageCount(file));
                // For Two.pdf with two pages, this gives the title Two and one range of type 6
                // from 1 to 2.
                return success(name.substring(0, name.lastIndexOf('.')), Collections.singletonList(range));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return LoadResult.error(1, "文件无法打开: " + file);
    }

    protected int pageCount(File file) throws IOException {
        return 1;
    }

    protected LoadResult success(String title, List<PageRange> pageRanges) {
        context.setPageRanges(pageRanges);
        meta.setTitle(title);
        return LoadResult.success(pageRanges);
    }
}
