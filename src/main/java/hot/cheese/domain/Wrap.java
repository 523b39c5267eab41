package hot.cheese.domain;

/**
 * Body of the account calls that answer with their data wrapped: {"data": ...}.
 */
public class Wrap<T> {

    private T data;

    public T getData() {
        return data;
    }
}
