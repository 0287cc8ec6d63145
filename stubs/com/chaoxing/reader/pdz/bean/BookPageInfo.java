// Stand-in for the reader SDK's page bean.
package com.chaoxing.reader.pdz.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BookPageInfo {

    private String filePath;
    private int pageNo;
    private int pageType;
}
