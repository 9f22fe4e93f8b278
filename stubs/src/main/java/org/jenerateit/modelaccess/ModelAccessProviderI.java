// Stand-in for the generator framework (org.jenerateit), which no registry serves.
package org.jenerateit.modelaccess;

public interface ModelAccessProviderI {

    ModelAccessI getModelAccess();
}
