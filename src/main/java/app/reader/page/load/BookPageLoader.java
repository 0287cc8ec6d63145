/*
 * Opens a book for the reader on a background task and reports the outcome through LiveData.
 * loadBook first prepares the shared ReaderContext (storage type, book directory, file type, saved
 * book data) according to how the book was opened. It then picks a PageHandler with createHandler
 * and loads it, retrying once with a format-specific handler when the error code names another
 * format. On success it expands the context's page ranges into loading placeholders in the list
 * given by setPages, and keeps the handler's meta; setPages must therefore be called before a
 * successful load.
 */
package app.reader.page.load;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.text.TextUtils;

import com.chaoxing.reader.CReader;
import com.chaoxing.reader.pdz.bean.Book;
import com.chaoxing.reader.pdz.bean.BookPageInfo;
import com.chaoxing.reader.pdz.document.BookMeta;
import com.chaoxing.router.reader.bean.CBookOnline;

import java.io.File;
import java.util.List;

import app.core.module.reader.BookFileResolver;
import app.core.module.reader.model.PageRange;
import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.BookMetaSource;
import app.core.module.reader.page.LoadError;
import app.core.module.reader.page.LoadResult;
import app.core.module.reader.page.PageHandler;
import app.core.module.reader.page.PageLoader;
import app.core.module.reader.page.TaskRunner;
import app.core.module.reader.page.handler.ChmBookHandler;
import app.core.module.reader.page.handler.DefaultBookHandler;
import app.core.module.reader.page.handler.EpubBookHandler;
import app.core.module.reader.page.handler.ImageBookHandler;
import app.core.module.reader.page.handler.OnlineBookHandler;
import app.core.module.reader.page.handler.PdfBookHandler;
import app.core.module.reader.page.handler.TextBookHandler;
import app.core.module.reader.page.handler.UmdBookHandler;
import app.core.module.reader.data.BookService;
import app.core.module.reader.data.db.PdfMetaCheck;
import app.core.module.reader.data.db.PdfMetaWriter;
import app.core.module.reader.util.BookTypeDetector;

public class BookPageLoader extends PageLoader {

    public static final String TAG = "BookPageLoader";

    /**
     * Counts the pages built before the current page is met among type-6 pages; it is never reset,
     * so each further successful load adds to it.
     */
    public int pageCount;
    public MetaHolder meta;
    public List<LoadResult<BookPageInfo>> pages;

    public BookPageLoader(ReaderContext context) {
        super(context);
    }

    /**
     * Initialised at the start of every load, before any handler runs.
     */
    public CacheDirHolder cacheDir = new CacheDirHolder();

    /**
     * Appends one placeholder per page number of every range, in range order. Example: a single
     * type-6 range 1..3 with current page 2 adds pages 1, 2 and 3; pageCount rises only for page 1
     * (page 2 sets bExist first), and the context page count becomes 3.
     */
    private void buildPages() {
        List<PageRange> pageRanges = context.getPageRanges();
        int currentPage = context.getCurrentPage();
        if (pageRanges != null && pageRanges.size() > 0) {
            int type6PageCount = 0;
            boolean bExist = false;
            for (int i = 0; i < pageRanges.size(); i++) {
                PageRange pr = pageRanges.get(i);
                // A range whose end is zero or negative adds no pages and counts toward nothing.
                if (pr.getEnd() > 0) {
                    for (int n = pr.getStart(); n <= pr.getEnd(); n++) {
                        // count pages of type 6; pageCount stops growing once the current page is found
                        if (pr.getType() == 6) {
                            if (n == currentPage) {
                                bExist = true;
                            }
                            type6PageCount++;
                        }

                        if (!bExist) {
                            pageCount++;
                        }

                        BookPageInfo page = new BookPageInfo();
                        // Open type 1 is the online case, whose pages get no local file path.
                        if (context.getOpenType() != 1) {
                            page.setFilePath(context.getBook().getBookPath());
                        }
                        page.setPageNo(n);
                        page.setPageType(pr.getType());
                        pages.add(LoadResult.loading(page));
                    }
                }
            }
            // The context's page count is the number of type-6 pages only, not every page added to
            // the list.
            context.setPageCount(type6PageCount);
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    public MetaHolder getMeta() {
        return meta;
    }

    /**
     * Returns at once; the LiveData receives the handler's result, an early error result, or an
     * error made from any exception thrown while loading.
     */
    public LiveData<LoadResult> loadBook() {
        final MutableLiveData<LoadResult> liveData = new MutableLiveData<>();
        taskRunner.execute(new TaskRunner.AsyncCallable<LoadResult>() {
            @Override
            public LoadResult call() throws Exception {
                cacheDir.init();
                // A non-empty user name closes the current user database before the new name is
                // set.
                if (!TextUtils.isEmpty(context.getUserName())) {
                    CReader.get().getCallback().closeCReaderUserDB();
                }
                CReader.get().getCallback().setCReaderUserName(context.getUserName());
                // A view intent opens a file by path, so the book directory is the file's parent
                // and no stored book lookup is made.
                if (Intent.ACTION_VIEW.equals(context.getAction())) {
                    Book book = context.getBook();
                    context.setStorageType(2);
                    context.setBookDir(new File(book.getBookPath()).getParent());
                    // The extension check ignores case; book type 2 makes createHandler choose
                    // PdfBookHandler, while other files get type 0 and DefaultBookHandler.
                    if (book.getBookPath().toLowerCase().endsWith(".pdf")) {
                        context.setFileType(102);
                        book.setBookType(2);
                        BookService.getInstance().saveBook(context);
                    } else {
                        book.setBookType(0);
                        BookMeta meta = BookMetaSource.getReader().readMeta(book.getBookPath());
                        // The book is saved only when metadata could be read; loading continues
                        // either way.
                        if (meta != null) {
                            book.setSsId(meta.getSsid());
                            book.setTitle(meta.getTitle());
                            BookService.getInstance().saveBook(context);
                        }
                    }
                } else {
                    switch (context.getOpenType()) {
                        case 1:
                            CBookOnline online = context.getBookOnline();
                            if (online == null) {
                                return LoadResult.error("打开失败,参数错误!");
                            }
                            // Online books are cached under root/online_cache/<ssId>.
                            context.setBookDir(context.getRootDir().getAbsolutePath() + File.separator + "online_cache" + File.separator + online.getSsId());
                            break;
                        case 3:
                            context.setFileType(-1);
                            return LoadResult.error("此格式暂不支持");
                        case 2:
                            // This directory is replaced at the end of the default branch by the
                            // parent of the resolved book file.
                            context.setBookDir(new File(context.getBook().getBookPath()).getParent());
                            // falls through
                        default:
                            context.setStorageType(2);
                            // The stored book, found by ssId, is merged into the context's book,
                            // whose path is then reset to the file resolved from the root
                            // directory.
                            Book localBook = BookService.getInstance().getBook(context.getBook().getSsId());
                            if (localBook == null) {
                                return LoadResult.error("获取图书信息失败");
                            }
                            Book onlineBook = context.getBook();
                            BookService.getInstance().mergeBook(onlineBook, localBook);
                            File bookFile = BookFileResolver.getBookFile(context.getRootDir(), onlineBook);
                            onlineBook.setBookPath(bookFile.getAbsolutePath());
                            context.setBookDir(new File(onlineBook.getBookPath()).getParent());
                            break;
                    }
                }
                PageHandler handler = createHandler(context);
                if (handler == null) {
                    return LoadResult.error("打开失败!");
                }
                LoadResult loadResult = handler.load();
                // Error codes 3 to 7 each name a format and get one retry with that format's
                // handler; any other code returns the first error unchanged.
                if (loadResult.isError()) {
                    int code = ((LoadError) loadResult.getData()).getCode();
                    switch (code) {
                        case 3:
                            handler = new UmdBookHandler(context);
                            loadResult = handler.load();
                            break;
                        case 4:
                            handler = new EpubBookHandler(context);
                            loadResult = handler.load();
                            break;
                        case 5:
                            handler = new ChmBookHandler(context);
                            loadResult = handler.load();
                            break;
                        case 6:
                            handler = new ImageBookHandler(context);
                            loadResult = handler.load();
                            break;
                        case 7:
                            handler = new TextBookHandler(context);
                            loadResult = handler.load();
                            break;
                    }
                }
                // Pages and meta are filled only on success, so a failed load leaves the page list
                // untouched.
                if (loadResult.isSuccess()) {
                    buildPages();
                    meta = handler.getMeta();
                }
                return loadResult;
            }

            @Override
            public void onSuccess(LoadResult data) {
                liveData.setValue(data);
            }

            @Override
            public void onError(Throwable t) {
                liveData.setValue(LoadResult.error(t.getMessage()));
            }
        });
        return liveData;
    }

    public BookPageLoader setPages(List<LoadResult<BookPageInfo>> pages) {
        this.pages = pages;
        return this;
    }

    /**
     * Does nothing when the book key is null; any exception while writing is printed and
     * swallowed.
     */
    public void saveToCache(ReaderContext context) {
        if (context.getBookKey() == null) {
            return;
        }
        try {
            // PDF metadata is written only when the key is non-empty and PdfMetaCheck accepts it.
            if (!TextUtils.isEmpty(context.getBookKey()) && new PdfMetaCheck().isValid(context.getBookKey())) {
                new PdfMetaWriter().write(context);
            }
            // The reading record comes from this loader's own context, not from the argument.
            if (this.context.getRecord() != null) {
                BookService.getInstance().saveRecord(this.context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open type 1 always gets the online handler; otherwise book type 2 is PDF, type 3 is detected
     * from the file content, and any other type uses the default handler.
     */
    private PageHandler createHandler(ReaderContext context){
        if (context.getOpenType() == 1) {
            return new OnlineBookHandler(context);
        }
        int type = context.getBook().getBookType();
        switch (type) {
            case 2:
                return new PdfBookHandler(context);
            case 3:
                type = BookTypeDetector.getFileType(context.getBook().getBookPath());
                // The detected type is stored on the context; detected types other than 50 and 51
                // give null, which loadBook reports as an error.
                this.context.setFileType(type);
                if(type == 50){
                    return new ImageBookHandler(context);
                }
                if(type == 51){
                    return new TextBookHandler(context);
                }
                return null;
            default:
                return new DefaultBookHandler(context);
        }
    }

}
