/*
 * Accepts PDF files, type 102, and counts their pages with PDFBox.
 */
package app.core.module.reader.page.handler;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.PageHandler;

public class PdfBookHandler extends PageHandler {

    public PdfBookHandler(ReaderContext context) { super(context, 102); }

    @Override
    protected int pageCount(File file) throws IOException {
        // try-with-resources closes the document; an IOException here becomes the load error with
        // code 1.
        try (PDDocument document = PDDocument.load(file)) {
            return document.getNumberOfPages();
        }
    }
}
