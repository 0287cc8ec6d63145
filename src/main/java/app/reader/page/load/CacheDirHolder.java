/*
 * Holds the reader/cache folder under external storage; dir stays null until init creates it.
 */
package app.reader.page.load;

import android.os.Environment;

import java.io.File;

public class CacheDirHolder {

    public File dir;

    public void init() {
        dir = new File(Environment.getExternalStorageDirectory(), "reader" + File.separator + "cache");
        dir.mkdirs();
    }
}
