/*
 * Exercises BookPageLoader and PageRecordLoader end to end under Robolectric, against real files
 * and the shared database in external storage. open fills one ReaderContext, loads the book and
 * condenses the outcome into one string, so each test compares strings; view creates an empty file
 * first. The record tests write through PageRecordLoader and read back either all records of a key
 * or the newest one as a map.
 */
package app.reader.page.load;

import android.content.Intent;
import android.os.Environment;

import com.chaoxing.reader.CReader;
import com.chaoxing.reader.pdz.bean.*;
import com.chaoxing.router.reader.bean.CBookOnline;

import org.apache.pdfbox.pdmodel.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.module.reader.data.BookService;
import app.core.module.reader.data.db.PdfMetaCheck;
import app.core.module.reader.model.*;
import app.core.module.reader.page.LoadResult;
import app.reader.ReaderExample;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

    private final File root = Environment.getExternalStorageDirectory();
    private final ReaderContext context = new ReaderContext();
    private final List<LoadResult<BookPageInfo>> pages = new ArrayList<>();
    /**
     * Both loaders share one context, so setting the book key or record for one also affects the
     * other.
     */
    private final PageRecordLoader records = new PageRecordLoader(context);
    private BookPageLoader loader = new BookPageLoader(context);

    /** The error, or the title, page counts and last page. */
    private String open(int openType, String path, String ssId) throws Exception {
        CReader.get().setCallback(ReaderExample.CALLBACK);
        context.setAction(path == null ? null : Intent.ACTION_VIEW);
        context.setOpenType(openType);
        context.setBook(new Book());
        context.getBook().setBookPath(path);
        context.getBook().setSsId(ssId);
        context.setRootDir(root);
        pages.clear();
        loader = new BookPageLoader(context).setPages(pages);
        LoadResult result = ReaderExample.await(loader.loadBook());
        if (result.isError()) {
            return "" + result.getData();
        }
        BookPageInfo last = pages.get(pages.size() - 1).getData();
        // Title, page result count, context page count and loader page count, then the last page's
        // type, number and path.
        return loader.getMeta().getTitle() + " " + pages.size() + " " + context.getPageCount() + " " + loader.getPageCount()
                + " " + last.getPageType() + " " + last.getPageNo() + " " + last.getFilePath();
    }

    private String view(String name) throws Exception {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return open(0, file.getPath(), name);
    }

    private String viewPdgBook() throws Exception {
        // Two cov pages, one in upper case, plus page files 2 to 10, so the folder already holds
        // types 1 and 6 before 000001 is opened.
        for (String name : "cov001 COV002 000010 000002 000003 000004 000005 000006 000007 000008 000009".split(" ")) {
            view("12345678/" + name + ".pdg");
        }
        context.setCurrentPage(4);
        return view("12345678/000001.pdg");
    }

    @Test
    public void opensPdfByView() throws Exception {
        File pdf = new File(root, "Two.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(pdf);
        }
        // A two-page PDF gives the title Two, two pages, and a last page of type 6, number 2.
        assertEquals("Two 2 2 2 6 2 " + pdf, open(0, pdf.getPath(), "pdf"));
        // Opening also stored the book under ssId pdf with type 2.
        assertEquals(2, BookService.getInstance().getBook("pdf").getBookType());
    }

    @Test
    public void opensOtherFilesByView() throws Exception {
        for (String name : "a.epub a.umd a.chm a.png a.txt".split(" ")) {
            // Each file takes its title from the name before the dot and gets a single page of
            // type 6.
            assertEquals("a 1 1 1 6 1 " + root + "/" + name, view(name));
        }
        // Twelve page results cover cov pages 1 to 2 and pages 1 to 10, and the title is the
        // folder name.
        assertEquals("12345678 12 10 5 6 10 " + root + "/12345678/000001.pdg", viewPdgBook());
        assertEquals(1, pages.get(1).getData().getPageType());
        // An unknown extension fails with error code 1.
        assertEquals('1', view("a.abc").charAt(0));
    }

    @Test
    public void opensOnlineBook() throws Exception {
        context.setBookOnline(new CBookOnline());
        context.getBookOnline().setSsId("987");
        context.getBookOnline().setPageCount(2);
        // The unset online title and the last page's path both print as null.
        assertEquals("null 2 2 2 6 2 null", open(1, null, null));
        assertTrue(new File(root, "online_cache/987").isDirectory());
        context.setBookOnline(null);
        // Without the online bean, opening fails with code 0.
        assertEquals("0 打开失败,参数错误!", open(1, null, null));
    }

    @Test
    public void refusesOpenTypeThree() throws Exception {
        // Open type 3 fails with code 0 and leaves the file type at -1.
        assertEquals("0 此格式暂不支持 -1", open(3, null, null) + " " + context.getFileType());
    }

    @Test
    public void opensBookFromShelf() throws Exception {
        // Java evaluates the expected value first, so viewPdgBook saves the book before the shelf
        // open looks it up by ssId.
        assertEquals(viewPdgBook(), open(0, null, "12345678"));
        assertEquals("0 获取图书信息失败", open(0, null, "none"));
        for (String name : "b.png b.txt b.abc".split(" ")) {
            view(name);
            // Re-saving with type 3 replaces the row for this path; PNG and text files still open
            // as they did when viewed, while .abc fails.
            context.getBook().setBookType(3);
            BookService.getInstance().saveBook(context);
            assertEquals(name.endsWith("c") ? "0 打开失败!" : view(name), open(0, null, name));
        }
    }

    private String load(String key) throws Exception {
        context.setBookKey(key);
        String text = "";
        for (Object each : (List) ReaderExample.await(records.loadRecords()).getData()) {
            BookRecord r = (BookRecord) each;
            // createTime < updateTime shows whether the record was touched after its first save.
            text += r.key + r.content + r.pageType + r.pageNo + r.note + r.extra + (r.createTime < r.updateTime) + " ";
        }
        return text;
    }

    private static BookRecord record(String key) {
        BookRecord record = new BookRecord();
        record.key = key;
        record.pageType = 6;
        return record;
    }

    @Test
    public void loadsRecords() throws Exception {
        BookRecord record = record("k");
        records.saveRecord(record);
        record.pageType = 1;
        records.insertRecord(record);
        // The type 1 record comes first, and neither record has been touched since it was saved.
        assertEquals("k10nullfalse knull60nullnullfalse ", load("k"));
        assertEquals("", load("none"));
    }

    @Test
    public void changesRecords() throws Exception {
        BookRecord record = record("k");
        assertTrue(records.saveRecord(record));
        // Waits so that the update stamps a later time than the save.
        Thread.sleep(5);
        assertTrue(records.updateRecord(record) && load("k").endsWith("true "));
        assertTrue(records.deleteRecord(record) && load("k").isEmpty() && !records.deleteRecord(record));
        record.key = "";
        // With an empty key, save, update and delete all report false.
        assertFalse(records.saveRecord(record) || records.updateRecord(record) || records.deleteRecord(record));
    }

    @Test
    public void getsNewestRecordMap() throws Exception {
        BookRecord record = record("k");
        records.saveRecord(record);
        Thread.sleep(5);
        record.pageNo = 1;
        // pageNo 1 creates a second row, because pageNo is part of the key.
        records.saveRecord(record);
        // Integer columns come back as Long, hence 1L.
        assertEquals(1L, records.getRecordMap("k").get("pageNo"));
        assertTrue(records.getRecordMap("none").isEmpty());
    }

    @Test
    public void savesToCache() throws Exception {
        ReaderContext pdf = new ReaderContext();
        pdf.setBook(new Book());
        for (String key : new String[]{"k", null, ""}) {
            pdf.setBookKey(key);
            context.setRecord(record("" + key));
            // Keys k, null and the empty string give records keyed k, the text null, and the empty
            // string.
            loader.saveToCache(pdf);
        }
        assertEquals("false true", new PdfMetaCheck().isValid("k") + " " + new PdfMetaCheck().isValid(""));
        // Only k gets a pdf_meta row; records exist for k and the empty key, but none exists for
        // the text null.
        assertEquals("knull60nullnullfalse  null60nullnullfalse ", load("k") + " " + load("") + load("null"));
    }
}
