// Stand-in for the generator framework (org.jenerateit), which no registry serves.
package org.jenerateit.modelaccess;

import java.util.HashMap;

/** The option values that the generator hands to a model access. */
public class ModelAccessOptions extends HashMap<String, Object> {
}
