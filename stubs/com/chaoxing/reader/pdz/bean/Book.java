// Stand-in for the reader SDK's book bean.
package com.chaoxing.reader.pdz.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Book {

    private String ssId;
    private String title;
    private String bookPath;
    private int bookType;
}
