/*
 * Runs the whole open path under Robolectric for the file named by the book system property. It
 * then prints the load result and the pages, and saves a record and reads it back. await lets the
 * main-looper posts from the background loader run while the test waits. LoadersTest reuses the
 * callback and await.
 */
package app.reader;

import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.chaoxing.reader.CReader;
import com.chaoxing.reader.pdz.bean.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.module.reader.model.*;
import app.core.module.reader.page.LoadResult;
import app.reader.page.load.*;

/** The start: does the host app's part to open the file given by -Dbook by Intent.ACTION_VIEW. */
@RunWith(RobolectricTestRunner.class)
public class ReaderExample {

    /**
     * Prints each callback call and does nothing else.
     */
    public static final CReader.Callback CALLBACK = new CReader.Callback() {
        public void closeCReaderUserDB() {
            System.out.println("callback: close the user database");
        }

        public void setCReaderUserName(String userName) {
            System.out.println("callback: user name " + userName);
        }
    };

    /**
     * Polls up to 500 times, 20 ms apart, idling the main looper each time so posted callbacks
     * run; it returns null if no value arrives within about ten seconds.
     */
    public static <T> T await(LiveData<T> liveData) throws InterruptedException {
        for (int i = 0; i < 500 && liveData.getValue() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return liveData.getValue();
    }

    @Test
    public void open() throws Exception {
        CReader.get().setCallback(CALLBACK);
        ReaderContext context = new ReaderContext();
        context.setAction(Intent.ACTION_VIEW);
        context.setBook(new Book());
        // Needs -Dbook to be set; the absolute path also serves as the book key below.
        context.getBook().setBookPath(new File(System.getProperty("book")).getAbsolutePath());
        context.setRootDir(Environment.getExternalStorageDirectory());
        context.setUserName("reader");
        context.setBookKey(context.getBook().getBookPath());
        List<LoadResult<BookPageInfo>> pages = new ArrayList<>();
        BookPageLoader loader = new BookPageLoader(context).setPages(pages);
        // Waits until the loader's LiveData holds a value; pages, handed over through setPages, is
        // read afterwards for each loaded page.
        LoadResult result = await(loader.loadBook());
        if (result.isError()) {
            System.out.println("error " + result.getData());
            return;
        }
        System.out.println("success: getPageCount() " + loader.getPageCount() + ", context page count "
                + context.getPageCount() + ", title " + loader.getMeta().getTitle());
        for (LoadResult<BookPageInfo> page : pages) {
            BookPageInfo info = page.getData();
            System.out.println("page type " + info.getPageType() + " no " + info.getPageNo() + " " + info.getFilePath());
        }
        // Stores a record for the first listed page, then reads back every record for the book
        // key.
        BookRecord record = new BookRecord();
        record.key = context.getBookKey();
        record.pageType = pages.get(0).getData().getPageType();
        record.pageNo = pages.get(0).getData().getPageNo();
        PageRecordLoader records = new PageRecordLoader(context);
        System.out.println("record saved: " + records.saveRecord(record));
        for (Object each : (List) await(records.loadRecords()).getData()) {
            record = (BookRecord) each;
            System.out.println("record " + record.key + " type " + record.pageType + " no " + record.pageNo);
        }
    }
}
