/*
 * Accepts files of type 52 (umd) and presents each one as a single page.
 */
package app.core.module.reader.page.handler;

import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.PageHandler;

public class UmdBookHandler extends PageHandler {

    public UmdBookHandler(ReaderContext context) { super(context, 52); }
}
