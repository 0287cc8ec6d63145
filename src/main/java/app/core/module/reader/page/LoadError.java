/*
 * The error carried by LoadResult; toString gives the code, a space and then the message.
 */
package app.core.module.reader.page;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class LoadError {

    @Getter
    private final int code;
    private final String message;

    @Override
    public String toString() { return code + " " + message; }
}
