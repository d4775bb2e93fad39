/*
 * An unchecked exception that carries only its message.
 */
package CatCore;

public class ExecutionError extends RuntimeException {
    public ExecutionError(String message) {
        super(message);
    }
}
