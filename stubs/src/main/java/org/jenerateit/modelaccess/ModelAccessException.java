// Stand-in for the generator framework (org.jenerateit), which no registry serves.
package org.jenerateit.modelaccess;

public class ModelAccessException extends RuntimeException {

    public ModelAccessException(String message) {
        super(message);
    }

    public ModelAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
