// Stand-in for the reader SDK's entry point: holds the Callback that the host app hands in.
package com.chaoxing.reader;

public class CReader {

    private static final CReader instance = new CReader();
    private Callback callback;

    public static CReader get() { return instance; }
    public Callback getCallback() { return callback; }
    public void setCallback(Callback callback) { this.callback = callback; }

    public interface Callback {
        void closeCReaderUserDB();

        void setCReaderUserName(String userName);
    }
}
