/*
 * Accepts files of type 53 (epub) and presents each one as a single page.
 */
package app.core.module.reader.page.handler;

import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.PageHandler;

public class EpubBookHandler extends PageHandler {

    public EpubBookHandler(ReaderContext context) { super(context, 53); }
}
