/*
 * Outcome of a load, with status 0 for loading, 1 for success and 2 for error. An error always
 * carries a LoadError as its data, so callers check isError before casting. A loading result
 * counts as neither success nor error.
 */
package app.core.module.reader.page;

public class LoadResult<T> {

    private final int status;
    private final T data;

    private LoadResult(int status, T data) {
        this.status = status;
        this.data = data;
    }

    public static <T> LoadResult<T> loading(T data) { return new LoadResult<>(0, data); }
    public static <T> LoadResult<T> success(T data) { return new LoadResult<>(1, data); }
    public static LoadResult error(String message) { return error(0, message); }

    public static LoadResult error(int code, String message) {
        return new LoadResult<>(2, new LoadError(code, message));
    }

    public boolean isSuccess() { return status == 1; }
    public boolean isError() { return status == 2; }
    public T getData() { return data; }
}
