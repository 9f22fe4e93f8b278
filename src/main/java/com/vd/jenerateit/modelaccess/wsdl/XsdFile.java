/*
 * Wraps one external schema reference from a WSDL types section together with the WsdlFile that
 * owns it.
 */
package com.vd.jenerateit.modelaccess.wsdl;

import org.apache.ws.commons.schema.XmlSchemaExternal;

/**
 * Wraps an external XSD schema referenced by a WSDL file.
 */
public class XsdFile extends AbstractFile {

    private final XmlSchemaExternal xmlSchema;
    /**
     * Remains null until a WsdlFile constructor receives this object and sets it.
     */
    private WsdlFile wsdlFile;

    public XsdFile(XmlSchemaExternal xmlSchema) {
        super();
        this.xmlSchema = xmlSchema;
    }

    public XmlSchemaExternal getXmlSchema() {
        return xmlSchema;
    }

    public WsdlFile getWsdlFile() {
        return wsdlFile;
    }

    /**
     * Protected, so only code in the package or a subclass can set the owner.
     */
    protected void setWsdlFile(WsdlFile wsdlFile) {
        this.wsdlFile = wsdlFile;
    }

}
