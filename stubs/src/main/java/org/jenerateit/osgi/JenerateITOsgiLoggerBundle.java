// Stand-in for the generator framework (org.jenerateit), which no registry serves.
package org.jenerateit.osgi;

import org.osgi.service.log.LogService;

/** Base of the generator's OSGi components that log through the LogService. */
public class JenerateITOsgiLoggerBundle {

    protected LogService logger;

    protected void info(String message) {
        if (logger != null) {
            logger.log(LogService.LOG_INFO, message);
        } else {
            System.out.println(message);
        }
    }
}
