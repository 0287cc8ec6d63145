/*
 * Reads and changes the reading records of one book through a RecordDatabase created with the
 * loader. loadRecords runs the query for the context's book key on the task runner and posts the
 * built list or the error to LiveData. insertRecord also runs in the background, while save,
 * delete and update run on the caller's thread and report success as a boolean.
 */
package app.reader.page.load;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.module.reader.model.BookRecord;
import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.LoadResult;
import app.core.module.reader.page.PageLoader;
import app.core.module.reader.page.TaskRunner;
import app.core.module.reader.data.db.RecordDatabase;

public class PageRecordLoader extends PageLoader {

    public final RecordDatabase db;

    public PageRecordLoader(ReaderContext context) {
        super(context);
        this.db = new RecordDatabase();
    }

    public LiveData<LoadResult> loadRecords() {
        final MutableLiveData<LoadResult> liveData = new MutableLiveData<>();
        taskRunner.execute(new TaskRunner.AsyncCallable<List<BookRecord>>() {
            @Override
            public List<BookRecord> call() throws Exception {
                Cursor cursor = db.query(context.getBookKey());
                List<BookRecord> records = new ArrayList<>();
                // Column positions 0 to 7 must match the query's column order, since each field is
                // read by index.
                while (cursor.moveToNext()) {
                    BookRecord record = new BookRecord();
                    record.key = cursor.getString(0);
                    record.content = cursor.getString(1);
                    record.pageType = cursor.getInt(2);
                    record.pageNo = cursor.getInt(3);
                    record.note = cursor.getString(4);
                    record.extra = cursor.getString(5);
                    record.createTime = cursor.getLong(6);
                    record.updateTime = cursor.getLong(7);
                    records.add(record);
                }
                cursor.close();
                return records;
            }

            @Override
            public void onSuccess(List<BookRecord> data) {
                // postValue can be called from any thread, so the result reaches observers on the
                // main thread.
                liveData.postValue(LoadResult.success(data));
            }

            @Override
            public void onError(Throwable t) {
                liveData.postValue(LoadResult.error(t.getMessage()));
            }
        });
        return liveData;
    }

    /**
     * Fire-and-forget: nothing reports whether the insert worked, and the other stored columns get
     * 0 and empty strings.
     */
    public void insertRecord(final BookRecord bookRecord) {
        taskRunner.execute(new TaskRunner.AsyncRunnable() {
            @Override
            public void run() throws Exception {
                db.insert(bookRecord.key, bookRecord.pageType, bookRecord.pageNo, 0, "", "");
            }
        });
    }

    /**
     * An empty or null key is rejected without touching the database; otherwise success means the
     * save returned a positive value.
     */
    public boolean saveRecord(BookRecord record) {
        if (!TextUtils.isEmpty(record.key)) {
            return db.save(record.key, record.title, record.pageType, record.pageNo, null, 0, null, null) > 0;
        }
        return false;
    }

    /**
     * Records are matched by key, page type and page number together.
     */
    public boolean deleteRecord(BookRecord record) {
        if (!TextUtils.isEmpty(record.key)) {
            return db.delete(record.key, record.pageType, record.pageNo);
        }
        return false;
    }

    public boolean updateRecord(BookRecord record) {
        if (!TextUtils.isEmpty(record.key)) {
            return db.update(record.key, record.pageType, record.pageNo);
        }
        return false;
    }

    public Map<String, Object> getRecordMap(String id) {
        return db.queryMap(id);
    }

}
