/*
 * Callback that takes one argument of type T and returns nothing.
 */
package hot.cheese.control;

public interface ArgumentRunnable<T> {
    public void run(T t);
}
