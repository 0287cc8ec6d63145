/*
 * Loads books stored as a folder of numbered .pdg page files, and titles each book after its
 * folder. Files of other known formats are turned away with codes 3 to 7. readRanges also serves
 * BookMetaSource.
 */
package app.core.module.reader.page.handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.module.reader.model.PageRange;
import app.core.module.reader.model.ReaderContext;
import app.core.module.reader.page.LoadResult;
import app.core.module.reader.page.PageHandler;
import app.core.module.reader.util.BookTypeDetector;

public class DefaultBookHandler extends PageHandler {

    /** Page file prefixes by type from 1; type 6 has none. */
    private static final List<String> PREFIXES = Arrays.asList("cov", "bok", "leg", "fow", "!", "");
    /**
     * A prefix followed by up to nine digits, so parseInt stays within int range; matching ignores
     * case, so COV002.pdg falls under the cov prefix.
     */
    private static final Pattern PAGE_FILE = Pattern.compile("(cov|bok|leg|fow|!|)(\\d{1,9})\\.pdg", Pattern.CASE_INSENSITIVE);

    public DefaultBookHandler(ReaderContext context) { super(context, -1); }

    @Override
    public LoadResult load() {
        File file = new File(context.getBook().getBookPath()).getAbsoluteFile();
        // umd, epub, chm, image and text files retry with codes 3 to 7
        int code = Arrays.asList(52, 53, 54, 50, 51).indexOf(BookTypeDetector.getFileType(file.getName())) + 3;
        if (code > 2) {
            return LoadResult.error(code, file.getName());
        }
        List<PageRange> pageRanges = readRanges(file.getParentFile());
        // The opened file itself must exist, even though the ranges come from all the page files
        // beside it.
        if (!file.isFile() || pageRanges.isEmpty()) {
            return LoadResult.error(1, "没有页面文件: " + file);
        }
        return success(file.getParentFile().getName(), pageRanges);
    }

    /** One range for each type of page file in the folder, from its lowest to its highest number. */
    public static List<PageRange> readRanges(File dir) {
        TreeMap<Integer, int[]> found = new TreeMap<>();
        String[] names = dir.list();
        for (String name : names == null ? new String[0] : names) {
            Matcher matcher = PAGE_FILE.matcher(name);
            if (matcher.matches()) {
                int n = Integer.parseInt(matcher.group(2));
                // The type is the prefix's position plus one: cov 1, bok 2, leg 3, fow 4, ! 5, and
                // no prefix 6.
                int[] range = found.computeIfAbsent(PREFIXES.indexOf(matcher.group(1).toLowerCase()) + 1, type -> new int[]{n, n});
                range[0] = Math.min(range[0], n);
                range[1] = Math.max(range[1], n);
            }
        }
        List<PageRange> pageRanges = new ArrayList<>();
        // TreeMap yields the ranges in ascending type; for example, cov001, COV002 and 000001 to
        // 000010 give (1, 1, 2) and (6, 1, 10).
        found.forEach((type, range) -> pageRanges.add(new PageRange(type, range[0], range[1])));
        return pageRanges;
    }
}
