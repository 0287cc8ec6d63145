// Stand-in for the reader router's online book bean.
package com.chaoxing.router.reader.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CBookOnline {

    private String ssId;
    private String title;
    private int pageCount;
}
