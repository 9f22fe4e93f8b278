// Stand-in for the generator framework (org.jenerateit), which no registry serves.
package org.jenerateit.modelaccess;

import java.io.InputStream;
import java.util.Collection;

/** A model access whose model comes as a message that the generator received. */
public abstract class MessageProviderModelAccess implements ModelAccessI {

    /** The generator hands in the received message and gets the model's elements back. */
    public Collection<?> receiveMessage(InputStream message, ModelAccessOptions options) throws ModelAccessException {
        return loadElements(message, options);
    }

    protected abstract Collection<?> loadElements(InputStream input, ModelAccessOptions options) throws ModelAccessException;
}
