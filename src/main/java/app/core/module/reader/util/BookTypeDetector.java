/*
 * Maps a name's extension, ignoring case, to a type code: images 50, txt 51, umd 52, epub 53, chm
 * 54, pdf 102, and anything else -1.
 */
package app.core.module.reader.util;

import java.util.Arrays;

public class BookTypeDetector {

    public static int getFileType(String path) {
        String extension = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase() : "";
        if (extension.matches("jpe?g|png|gif|bmp")) {
            return 50;
        }
        int index = Arrays.asList("txt", "umd", "epub", "chm").indexOf(extension);
        return index >= 0 ? 51 + index : extension.equals("pdf") ? 102 : -1;
    }
}
