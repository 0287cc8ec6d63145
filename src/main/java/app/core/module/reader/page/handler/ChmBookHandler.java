/*
 * Accepts files of type 54 (chm) and presents each one as a single page.
 */
package app.core.module.reader.page.handler;

import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.PageHandler;

public class ChmBookHandler extends PageHandler {

    public ChmBookHandler(ReaderContext context) { super(context, 54); }
}
