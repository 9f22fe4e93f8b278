/*
 * Loads a generator model from a zip stream. The matching .wsdl, .wsdl2 and .xsd entries are
 * copied into a new temporary directory, and the archive must hold exactly one WSDL. That WSDL is
 * parsed with Woden, with validation on. The result holds an XsdFile for each external schema
 * referenced from the WSDL types section, followed by one WsdlFile that ties them together. The
 * open, close and init methods only keep a flag and merge options into maOptions, and loadElements
 * does not check the flag.
 */
package com.vd.jenerateit.modelaccess.wsdl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.woden.WSDLException;
import org.apache.woden.WSDLFactory;
import org.apache.woden.WSDLReader;
import org.apache.woden.schema.Schema;
import org.apache.woden.wsdl20.Description;
import org.apache.woden.wsdl20.xml.DescriptionElement;
import org.apache.woden.wsdl20.xml.TypesElement;
import org.apache.ws.commons.schema.XmlSchema;
import org.apache.ws.commons.schema.XmlSchemaExternal;
import org.jenerateit.modelaccess.MessageProviderModelAccess;
import org.jenerateit.modelaccess.ModelAccessException;
import org.jenerateit.modelaccess.ModelAccessOptions;
import org.osgi.service.log.LogService;

/**
 * This modelaccess is used in order to process WSDL files.
 * This modelaccess is special insofar as it deals with WSDL and XSD files that are compressed
 * in one zip archive. That zip archive is provided by some external agent, using the modelaccess
 * to write the content to temporary files and to read it from there using special libraries for that.
 * 
 *
 */
public class WsdlModelAccess extends MessageProviderModelAccess {
    
	/**
	 * Reads the current zip entry in 2048-byte chunks until read returns -1, which marks the end
	 * of that entry, not of the archive. The entry parameter is not used, and an IOException is
	 * wrapped in a ModelAccessException.
	 */
	public static byte[] getByteArrayContentOfZipEntry(ZipInputStream in, ZipEntry entry) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
	    byte[] buffer = new byte[2048];
	    int size;
	    BufferedOutputStream bos = new BufferedOutputStream(out);
	    try {
			while ((size = in.read(buffer, 0, buffer.length)) != -1) {
			    bos.write(buffer, 0, size);
			  }
			bos.flush();
			// Closing the buffered stream also closes the ByteArrayOutputStream, which does not
			// stop toByteArray from working; the zip stream stays open for the following entries.
			bos.close();
		} catch (IOException ex) {
			throw new ModelAccessException("unable to convert the zip content to a byte array (content is an OpenAPI spcification, which uses JSON format)", ex);
		}

	  // This is the data written by the OutputStream
	  return out.toByteArray();
	}
    
    private boolean open = false;
    private final ModelAccessOptions maOptions = new ModelAccessOptions();
    
    private LogService logger;

    public WsdlModelAccess(LogService logger) {
    	this.logger = logger;
    }
    
	@Override
	public void init(ModelAccessOptions options) {
    	// A null value is ignored, and keys that are already present are overwritten by the new
    	// values.
    	if (options != null) maOptions.putAll(options);
	}

	@Override
	public Object open() {
		this.open = true;
		return this;
	}

	@Override
	public boolean isOpen() {
		return this.open;
	}

	@Override
	public void close() {
		this.open = false;
	}

	@Override
	public boolean isProgram() {
		return false;
	}

	@Override
	public void selectElements(Collection<?> elements) {
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String getDescription() {
		return "model access to load OpenAPI specifications, from a repository or sent by a cloud connector";
	}

	@Override
	protected Collection<?> loadElements(InputStream input,
			ModelAccessOptions options) throws ModelAccessException {
        if (input == null) {
            throw new NullPointerException("The input for a model access must not be null");
        }
        // Insertion order puts the XsdFile wrappers first and the WsdlFile last.
        Collection<Object> result = new LinkedHashSet<Object>();
        
    	// maOptions is final and initialised, so only options can be null; options from each call
    	// build up in it.
    	if (options != null && maOptions != null) {
    		maOptions.putAll(options);
    	}
    	
    	// Closing the zip stream in try-with-resources also closes the caller's input.
    	try (ZipInputStream zipInputStream = new ZipInputStream(input) ){
    		ZipEntry zipEntry = null;
    		// Each call creates its own temporary directory, which this method does not delete.
    		Path tempPath = Files.createTempDirectory("wsdl");
			File wsdlFile = null;
			String shortNameOfWsdlFile = null;
    		
    		while ((zipEntry = zipInputStream.getNextEntry()) != null) {
				// filter file by ending, to process only WSDL and XSD files
				if (zipEntry.getName().indexOf(".") >= 0 && (zipEntry.getName().endsWith(".wsdl") || zipEntry.getName().endsWith(".wsdl2") || zipEntry.getName().endsWith(".xsd"))) {
					// Example: the entry "schemas/types.v1.xsd" gives longName "schemas/types.v1",
					// shortName "types.v1" and extension "xsd". Folder paths are dropped, so every
					// file is written straight into the temporary directory.
					int fileExtIndex = zipEntry.getName().lastIndexOf(".");
					String longName = zipEntry.getName().substring(0,fileExtIndex);
					String shortName = longName.substring(longName.lastIndexOf("/")+1);
					String extension = zipEntry.getName().substring(fileExtIndex+1);
			    	File tempFile = new File(tempPath.toAbsolutePath()+"/"+shortName+"."+extension);
				 	
			    	// Both ".wsdl" and ".wsdl2" match here, so a second WSDL of either kind is
			    	// rejected.
			    	if (extension.startsWith("wsdl")) {
						if (wsdlFile != null) {
							throw new ModelAccessException("Found more than one WSDL file in the input. Only one WSDL file is allowed as input for the generator. Please check your configuration.");
						}
			    		wsdlFile = tempFile;
			    		shortNameOfWsdlFile = shortName;
			    	}
			    	// The entry must be read in full here, before getNextEntry moves on to the
			    	// next one.
			    	byte[] fileContent = getByteArrayContentOfZipEntry(zipInputStream, zipEntry);
			    	// write the raw bytes so that the file encoding is kept as it is
			    	Files.write(tempFile.toPath(), fileContent);
				}
    		}
    		// An archive with only XSD files, or with no matching entries at all, ends here.
    		if (wsdlFile == null) {
    			throw new ModelAccessException("Could not find a WSDL file in the input. Exactly one WSDL file is required for the generator. Please check your configuration.");
    		}
    		
    		LinkedHashSet<XsdFile> schemasFromXsdFiles = new LinkedHashSet<XsdFile>();
        	
    		// read in WSDL file, which links to the XSD files.
    		WSDLFactory factory = WSDLFactory.newInstance();
    		WSDLReader reader = factory.newWSDLReader();
    		reader.setFeature(WSDLReader.FEATURE_VALIDATION, true);
    		
			// Parses the extracted copy on disk, which sits in the same directory as the extracted
			// XSD files.
			Description description = reader.readWSDL(wsdlFile.getAbsolutePath());
			// .. and read in XSD files mentioned by the WSDL description
			if (description != null) {
				DescriptionElement descriptionElement = description.toElement();
				TypesElement typesElementOfDescElement = descriptionElement.getTypesElement();
				Schema[] schemas = typesElementOfDescElement.getSchemas();
				for (Schema schema:schemas) {
					XmlSchema schemaDefinition = schema.getSchemaDefinition();
					if (schemaDefinition == null) continue; // a schema import without schema location has no schema definition
					// These are the include, import and redefine references of the inline schema;
					// each one becomes its own XsdFile.
					List<XmlSchemaExternal> externalSchemas = schemaDefinition.getExternals();
					for (XmlSchemaExternal externalSchema:externalSchemas) {
						XsdFile xsdFile = new XsdFile(externalSchema);
						
						schemasFromXsdFiles.add(xsdFile);
						
						result.add(xsdFile);
						
						String schemaLocation = externalSchema.getSchemaLocation();
						// Example: "common/types.v1.xsd" gives fileNameWithExtension
						// "types.v1.xsd" and the name "types", cut at the first dot. A location
						// without "/" gives -1 here, so the whole string is used.
						int startOfFileNameWithExtension=schemaLocation.lastIndexOf("/");
						String fileNameWithExtension=schemaLocation.substring(startOfFileNameWithExtension+1);
						String shortName=fileNameWithExtension.split("[.]")[0];
						
						xsdFile.setName(shortName);
					}
				}
				// Building the WsdlFile sets the back-reference on every XsdFile collected so far.
				WsdlFile wsdlFileForResult = new WsdlFile(description, schemasFromXsdFiles.toArray(new XsdFile[] {}));
				wsdlFileForResult.setName(shortNameOfWsdlFile);
				
				result.add(wsdlFileForResult);
			}

		} catch (IOException ex) {
			throw new ModelAccessException("an input/output problem occurred during processing of generator input for a generator that uses the WSDL model access", ex);
		} catch (WSDLException ex) {
				// Adds Woden's fault code and location to the message so the faulty WSDL or XSD
				// part can be found.
				throw new ModelAccessException("a problem has been found in the WSDL/XSD files, " +
							"fault code:"+ex.getFaultCode()+", location:"+ex.getLocation(), ex);
		}
        
        return result;
	}

}
