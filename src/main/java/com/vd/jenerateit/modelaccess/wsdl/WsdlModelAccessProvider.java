/*
 * An OSGi component that logs its startup and shutdown and creates a new WsdlModelAccess on each
 * getModelAccess call, passing in the logger it inherits.
 */
package com.vd.jenerateit.modelaccess.wsdl;

import java.util.Map;

import org.jenerateit.modelaccess.ModelAccessI;
import org.jenerateit.modelaccess.ModelAccessProviderI;
import org.jenerateit.osgi.JenerateITOsgiLoggerBundle;
import org.osgi.service.component.ComponentContext;

/**
 * WSDL model access provider
 * 
 *
 */
public class WsdlModelAccessProvider extends JenerateITOsgiLoggerBundle implements ModelAccessProviderI {

    public ModelAccessI getModelAccess() {
        info("Create new OpenAPI model access");
        // A new instance on each call keeps the open flag and merged options from being shared
        // between callers.
        return new WsdlModelAccess(logger);
    }
    
   public void startup(ComponentContext context, Map<String, Object> properties) {
        info("Startup WSDL model access provider");
    }
    
    public void shutdown(ComponentContext context) {
        info("Shutdown WSDL model access provider");
    }

}
