/*
 * Pairs a parsed WSDL 2.0 description with the XSD files it refers to. The constructor links each
 * given XsdFile back to this wrapper, so the WSDL can reach its schemas and each schema can reach
 * the WSDL.
 */
package com.vd.jenerateit.modelaccess.wsdl;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.woden.wsdl20.Description;

/**
 * Wraps a WSDL description together with the XSD files it refers to.
 */
public class WsdlFile extends AbstractFile {

    private final Description description;
    /**
     * Insertion-ordered, so the XSD files keep the order in which they were passed, and equal
     * entries are stored only once.
     */
    private final Set<XsdFile> xsdFiles = new LinkedHashSet<>();

    public WsdlFile(Description description, XsdFile... xsdFiles) {
        super();
        this.description = description;
        if (xsdFiles != null) {
            for (XsdFile xsdFile : xsdFiles) {
                this.xsdFiles.add(xsdFile);
                xsdFile.setWsdlFile(this);
            }
        }
    }

    public Description getDescription() {
        return description;
    }

    public Set<XsdFile> getXsdFiles() {
        // Returns the live set rather than a copy.
        return xsdFiles;
    }

}
