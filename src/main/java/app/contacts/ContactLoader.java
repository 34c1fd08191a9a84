/*
 * Walks a directory tree under the user's home "Contacts" folder and parses each file ending in
 * ".contact" as XML. It keeps a Contact for each file that has a c:FormattedName and a c:Address
 * that passes EmailValidator. All loading happens once, in the constructor, and getContacts then
 * enumerates the collected list. Files that fail to parse or lack these elements are skipped.
 */
package app.contacts;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.support.EmailValidator;
import app.support.Platform;
import app.xml.XmlUtil;

/**
 * ContactLoader collects all .contact information and
 * loads it into memory.
 */
public class ContactLoader
{
  /**
   * Filled only during construction, in directory-listing order, with each subdirectory's contacts
   * inserted depth-first where it is met.
   */
  private Vector contacts;

  public ContactLoader()
  {
    contacts = new Vector();
    loadDefault();
  }

  private void loadDir(File dir)
  {
    File[] files;

    files = dir.listFiles();
    // listFiles gives null for a missing or unreadable directory, so that case simply adds
    // nothing.
    if (files != null) {
      for (int i=0; i < files.length; i++) {
        if (files[i].isDirectory()) {
          loadDir(files[i]);
        }
        else {
          // The suffix match is case-sensitive, so ".Contact" files are ignored.
          if (files[i].getName().endsWith(".contact")) {
            // if .contact then parse for e-mail address
	    FileInputStream in;
	    DocumentBuilderFactory factory;
	    Document xml;
	    String name;
	    String address;
	    
            try {
              in = new FileInputStream(files[i]);
              // do not resolve external entities or DTDs
              factory = DocumentBuilderFactory.newInstance();
              factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
              factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
              factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
              factory.setExpandEntityReferences(false);
              xml = factory.
                newDocumentBuilder().parse(in);
              in.close();

              NodeList contactElements;
              
              contactElements = xml.
                getDocumentElement().
                getElementsByTagName("c:FormattedName");
              // A file without c:FormattedName is skipped entirely, while a name element with no
              // text is kept as "".
              if (contactElements != null &&
                  contactElements.getLength() > 0) {
                
                name = XmlUtil.getText((Element)contactElements.item(0));
                if (name == null) {
                  name = "";
                }
              }
              else {
                // skip it
                continue;
              }
              
              contactElements = xml.
                getDocumentElement().
                getElementsByTagName("c:EmailAddress");
              // c:EmailAddress is only tested for presence; the address is read from the first
              // c:Address anywhere in the document, not necessarily one inside it.
              if (contactElements != null &&
                  contactElements.getLength() > 0) {
                
                contactElements = xml.
                  getDocumentElement().
                  getElementsByTagName("c:Address");
                if (contactElements != null &&
                    contactElements.getLength() > 0) {
                  
                  address = XmlUtil.getText((Element)contactElements.item(0));
		  if (address == null) {
		    // continue moves on to the next file in the listing.
		    continue;
		  }
		  
		  if (!EmailValidator.isValidEmail(address)) {
		    // contact does not contain a valid e-mail address
		    continue;
		  }
		  else {
		    // add this contact to collection
		    contacts.addElement(new Contact(name, address));
		  }
		}
	      }
	    }
	    catch (Throwable e) {
	      // Any error, parse failures included, drops just this file and the walk continues.
	      e.printStackTrace();
	      // don't do anything; skip this entry
	    }
	  }
	}
      }
    }
  }

  private void loadDefault()
  {
    File dir;
    
    // Any platform type other than 1 leaves the contact list empty.
    if (Platform.getInstance().getType() != 1) {
      // this only supports windows contacts right now
      return;
    }
    
    dir = new File(System.getProperty("user.home"));
    loadDir(new File(dir, "Contacts"));
  }

  public Enumeration getContacts()
  {
    return(contacts.elements());
  }
}
