/*
 * Exercises the WSDL model access the way a generator would: it packs test resources into
 * in-memory zips and passes them to receiveMessage. The tests check that one WsdlFile comes back
 * with the XsdFiles it references, each linked back to it. They also check that open and close
 * change isOpen. Zips that do not hold exactly one parseable WSDL file must fail with a
 * ModelAccessException. Each call goes to a freshly opened model access from openModelAccess.
 */
package com.vd.jenerateit.modelaccess.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jenerateit.modelaccess.MessageProviderModelAccess;
import org.jenerateit.modelaccess.ModelAccessException;
import org.jenerateit.modelaccess.ModelAccessOptions;
import org.junit.Test;

public class WsdlModelAccessTest {

    private static String file(String path) throws IOException {
        // The path is relative, so it resolves against the working directory and the tests only
        // find their resources when run from the project root.
        return Files.readString(Paths.get("src/test/resources/service", path));
    }

    /** A zip of the given entries, each a name followed by its content. */
    private static InputStream zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try-with-resources closes the ZipOutputStream before toByteArray, which writes the
        // zip's closing directory; reading the bytes earlier would give an incomplete archive.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Arguments alternate name and content, so i steps by two; an odd count makes
            // namesAndContents[i + 1] throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    private static MessageProviderModelAccess openModelAccess() {
        // The cast is needed because getModelAccess returns ModelAccessI, while receiveMessage is
        // declared on MessageProviderModelAccess.
        MessageProviderModelAccess modelAccess = (MessageProviderModelAccess) new WsdlModelAccessProvider().getModelAccess();
        modelAccess.init(new ModelAccessOptions());
        modelAccess.open();
        return modelAccess;
    }

    private static String loadFailure(InputStream zip) {
        // assertThrows fails the test if nothing or another type is thrown; the message is
        // returned so callers can match its wording.
        return assertThrows(ModelAccessException.class, () -> openModelAccess().receiveMessage(zip, new ModelAccessOptions())).getMessage();
    }

    @Test
    public void loadsTheWsdlFileAndTheXsdFilesItIncludes() throws IOException {
        // notes.txt is packed too; because every element other than the WsdlFile is later cast to
        // XsdFile, this also checks that the text file yields no element of another type.
        Collection<?> elements = openModelAccess().receiveMessage(zip(
                "wsdl/orders.wsdl", file("wsdl/orders.wsdl"),
                "xsd/order.xsd", file("xsd/order.xsd"),
                "xsd/customer.xsd", file("xsd/customer.xsd"),
                "notes.txt", file("notes.txt")), new ModelAccessOptions());

        List<WsdlFile> wsdlFiles = elements.stream().filter(WsdlFile.class::isInstance).map(WsdlFile.class::cast).collect(Collectors.toList());
        assertEquals(1, wsdlFiles.size());
        WsdlFile wsdlFile = wsdlFiles.get(0);
        // The entry is wsdl/orders.wsdl, so the expected name drops both the folder and the
        // extension.
        assertEquals("orders", wsdlFile.getName());
        assertEquals("OrderService", wsdlFile.getDescription().getInterfaces()[0].getName().getLocalPart());

        Map<String, XsdFile> xsdFiles = new HashMap<>();
        for (Object element : elements) {
            // Reference comparison; every other element is cast to XsdFile, so an element of any
            // other type fails with ClassCastException.
            if (element != wsdlFile) {
                XsdFile xsdFile = (XsdFile) element;
                xsdFiles.put(xsdFile.getName(), xsdFile);
                assertSame(wsdlFile, xsdFile.getWsdlFile());
            }
        }
        // The map is keyed by name, so two XsdFiles sharing a name would collapse into one and the
        // set comparison would fail.
        assertEquals(wsdlFile.getXsdFiles(), Set.copyOf(xsdFiles.values()));
        // The name lacks ".xsd", but the schema location keeps the file name with its extension.
        assertEquals("order.xsd", xsdFiles.get("order").getXmlSchema().getSchemaLocation());
        assertEquals("customer.xsd", xsdFiles.get("customer").getXmlSchema().getSchemaLocation());

        // Adds an import that gives only a namespace and no schema location, and puts all entries
        // at the zip root; the element count must match the first load.
        String wsdlImportingANamespaceOnly = file("wsdl/orders.wsdl").replace("<types>", "<types><xs:import namespace=\"urn:other\"/>");
        assertEquals(elements.size(), openModelAccess().receiveMessage(zip("orders.wsdl", wsdlImportingANamespaceOnly,
                "order.xsd", file("xsd/order.xsd"), "customer.xsd", file("xsd/customer.xsd")), new ModelAccessOptions()).size());
    }

    @Test
    public void openAndCloseSetWhetherTheModelAccessIsOpen() {
        MessageProviderModelAccess modelAccess = openModelAccess();
        // openModelAccess has already called open.
        assertTrue(modelAccess.isOpen());
        modelAccess.close();
        assertFalse(modelAccess.isOpen());
    }

    @Test
    public void refusesInputWithoutExactlyOneWellFormedWsdlFile() throws IOException {
        // A null stream surfaces as NullPointerException, not as ModelAccessException.
        assertThrows(NullPointerException.class, () -> openModelAccess().receiveMessage(null, new ModelAccessOptions()));
        assertTrue(loadFailure(zip("xsd/order.xsd", file("xsd/order.xsd"))).startsWith("Could not find a WSDL file"));
        // Both the .wsdl and .wsdl2 extensions count as WSDL files, so this zip holds two.
        assertTrue(loadFailure(zip("a.wsdl", file("wsdl/orders.wsdl"), "b.wsdl2", file("wsdl/orders.wsdl"))).startsWith("Found more than one WSDL file"));
        // Unterminated XML makes parsing fail, and the expected text is matched anywhere in the
        // message.
        assertTrue(loadFailure(zip("bad.wsdl", "<description")).contains("fault code:OTHER_ERROR"));
    }
}
