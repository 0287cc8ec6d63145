/*
 * Base for loaders that hold a ReaderContext and run their work through a TaskRunner.
 */
package app.core.module.reader.page;

import app.core.module.reader.model.ReaderContext;

public class PageLoader {

    protected final ReaderContext context;
    protected final TaskRunner taskRunner = new TaskRunner();

    public PageLoader(ReaderContext context) { this.context = context; }
}
