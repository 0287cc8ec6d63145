/*
 * Accepts files of type 51 (txt) and presents each one as a single page.
 */
package app.core.module.reader.page.handler;

import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.PageHandler;

public class TextBookHandler extends PageHandler {

    public TextBookHandler(ReaderContext context) { super(context, 51); }
}
