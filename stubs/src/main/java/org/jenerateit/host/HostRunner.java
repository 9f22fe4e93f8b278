// Stand-in for the generator (org.jenerateit) that loads this model access: it plays the generator's part on a zip.
package org.jenerateit.host;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.woden.wsdl20.Interface;
import org.jenerateit.modelaccess.MessageProviderModelAccess;
import org.jenerateit.modelaccess.ModelAccessException;
import org.jenerateit.modelaccess.ModelAccessI;
import org.jenerateit.modelaccess.ModelAccessOptions;

import com.vd.jenerateit.modelaccess.wsdl.WsdlFile;
import com.vd.jenerateit.modelaccess.wsdl.WsdlModelAccessProvider;
import com.vd.jenerateit.modelaccess.wsdl.XsdFile;

public class HostRunner {

    public static void main(String[] args) throws IOException {
        WsdlModelAccessProvider provider = new WsdlModelAccessProvider();
        provider.startup(null, new HashMap<>());
        ModelAccessI modelAccess = provider.getModelAccess();
        modelAccess.init(new ModelAccessOptions());
        modelAccess.open();
        try (InputStream zip = new FileInputStream(args[0])) {
            for (Object element : ((MessageProviderModelAccess) modelAccess).receiveMessage(zip, new ModelAccessOptions())) {
                if (element instanceof WsdlFile) {
                    WsdlFile wsdlFile = (WsdlFile) element;
                    System.out.println("WsdlFile " + wsdlFile.getName());
                    for (Interface anInterface : wsdlFile.getDescription().getInterfaces()) {
                        System.out.println("  interface " + anInterface.getName().getLocalPart());
                    }
                    for (XsdFile xsdFile : wsdlFile.getXsdFiles()) {
                        System.out.println("  xsd file " + xsdFile.getName());
                    }
                } else {
                    XsdFile xsdFile = (XsdFile) element;
                    System.out.println("XsdFile " + xsdFile.getName() + ", schema location " + xsdFile.getXmlSchema().getSchemaLocation()
                            + ", of WsdlFile " + xsdFile.getWsdlFile().getName());
                }
            }
        } catch (ModelAccessException ex) {
            System.err.println(ex.getMessage() + (ex.getCause() == null ? "" : " (" + ex.getCause().getMessage() + ")"));
            System.exit(1);
        }
        modelAccess.close();
        provider.shutdown(null);
    }
}
