/*
 * Opens a book described by the context's CBookOnline rather than by a file. It creates the
 * context's book folder, then reports the online title and one range of type 6 covering the online
 * page count. Both bookOnline and bookDir must be set.
 */
package app.core.module.reader.page.handler;

import com.chaoxing.router.reader.bean.CBookOnline;

import java.io.File;
import java.util.Collections;

import app.core.module.reader.model.PageRange;
import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.LoadResult;
import app.core.module.reader.page.PageHandler;

public class OnlineBookHandler extends PageHandler {

    public OnlineBookHandler(ReaderContext context) { super(context, -1); }

    @Override
    public LoadResult load() {
        CBookOnline online = context.getBookOnline();
        new File(context.getBookDir()).mkdirs();
        return success(online.getTitle(), Collections.singletonList(new PageRange(6, 1, online.getPageCount())));
    }
}
