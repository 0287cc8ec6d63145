/*
 * Accepts image files of type 50 (jpg, jpeg, png, gif, bmp) as a single page.
 */
package app.core.module.reader.page.handler;

import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.PageHandler;

public class ImageBookHandler extends PageHandler {

    public ImageBookHandler(ReaderContext context) { super(context, 50); }
}
