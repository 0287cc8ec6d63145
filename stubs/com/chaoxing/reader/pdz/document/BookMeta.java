// Stand-in for the reader SDK's book meta bean.
package com.chaoxing.reader.pdz.document;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookMeta {

    private String ssid;
    private String title;
}
