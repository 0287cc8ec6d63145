/*
 * An inclusive run of page numbers, from start to end, for one page type.
 */
package app.core.module.reader.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class PageRange {

    private final int type;
    private final int start;
    private final int end;
}
