/*
 * BookMeta subclass that PageHandler fills with the book's title.
 */
package app.reader.page.load;

import com.chaoxing.reader.pdz.document.BookMeta;

public class MetaHolder extends BookMeta {
}
