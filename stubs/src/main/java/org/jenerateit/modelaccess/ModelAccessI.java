// Stand-in for the generator framework (org.jenerateit), which no registry serves.
package org.jenerateit.modelaccess;

import java.util.Collection;

public interface ModelAccessI {

    void init(ModelAccessOptions options);

    Object open();

    boolean isOpen();

    void close();

    boolean isProgram();

    void selectElements(Collection<?> elements);

    String getName();

    String getDescription();
}
