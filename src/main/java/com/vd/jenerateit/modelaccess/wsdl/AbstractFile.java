package com.vd.jenerateit.modelaccess.wsdl;

/**
 * Common base of the files that the WSDL model access hands to the generator.
 */
public abstract class AbstractFile {

    private String name;

    public String getName() {
        return name;
    }

    /**
     * Protected, so only subclasses set the name; it stays null until one does.
     */
    protected void setName(String name) {
        this.name = name;
    }

}
