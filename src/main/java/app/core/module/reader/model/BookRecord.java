/*
 * Plain holder for one row of the records table; the times are in milliseconds since the epoch.
 */
package app.core.module.reader.model;

public class BookRecord {

    public String key;
    public String title;
    public String content;
    public int pageType;
    public int pageNo;
    public String note;
    public String extra;
    public long createTime;
    public long updateTime;
}
