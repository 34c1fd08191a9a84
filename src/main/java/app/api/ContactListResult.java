/*
 * Parses a contact-list XML reply into a Hashtable of ContactEntry objects keyed by contact id.
 * The Document constructor sets code 0 and runs parseContacts at once, so getContacts returns the
 * finished table; the int constructor leaves the table null. Each entry is built from one contact
 * element, and its display name comes from fullname or from the first and last names.
 */
package app.api;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.xml.XmlUtil;

public class ContactListResult extends ApiResult {

    private Document document;
    private Element rootElement;
    private Hashtable contacts;

    public ContactListResult(int resultCode)
    {
        super(resultCode);
    }

    public ContactListResult(Document document)
    {
        super(0);

        this.document = document;
        rootElement = document.getDocumentElement();
        contacts = new Hashtable();
        parseContacts();
    }

    private void parseContacts()
    {
        // getElementsByTagName matches contact elements at any depth below the root, in document
        // order, not only direct children.
        NodeList nodes = rootElement.getElementsByTagName("contact");

        for (int i = 0; i < nodes.getLength(); ++i)
        {
            if (nodes.item(i) instanceof Element)
            {
                Element item = (Element)nodes.item(i);

                String contactId = XmlUtil.getElementText(item, "contactid");
                String userId = XmlUtil.getElementText(item, "koffeeuserid");
                String fullName = XmlUtil.getElementText(item, "fullname");
                String firstName = XmlUtil.getElementText(item, "firstname");
                String lastName = XmlUtil.getElementText(item, "lastname");
                if (firstName == null) firstName = "";
                if (lastName == null) lastName = "";

                // fullname wins when present and non-empty. Otherwise first "Ann" and last "Lee"
                // give "Ann Lee", a missing part leaves just the other, and both missing give an
                // empty string.
                if (fullName == null || fullName.length() == 0)
                {
                    if (firstName.length() == 0)
                        fullName = lastName;
                    else if (lastName.length() == 0)
                        fullName = firstName;
                    else
                        fullName = new StringBuffer().append(firstName).append(" ").append(lastName).toString();
                }

                String email = XmlUtil.getElementText(item, "email");

                // deleted is true only for the text "1", and revision falls back to 0 when it is
                // missing or not an integer.
                boolean deleted = ApiResult.getBoolean(item, "deleted", false);
                int revision = ApiResult.getInt(item, "revision", 0);

                ContactEntry entry = new ContactEntry(
                    contactId,
                    userId,
                    fullName,
                    email,
                    deleted,
                    revision
                );

                // A later contact with the same contactid replaces the earlier one. If contactid
                // yields null, Hashtable.put throws NullPointerException, which escapes the
                // constructor.
                contacts.put(contactId, entry);
            }
        }
    }

    public Hashtable getContacts()
    {
        return contacts;
    }

    /**
     * Value holder for one parsed contact, filled once by parseContacts and not changed
     * afterwards.
     */
    public class ContactEntry
    {
        private String contactId;
        private String userId;
        private String fullName;
        private String email;
        private boolean deleted;
        private int revision;

        public ContactEntry(String contactId, String userId, String fullName, String email, boolean deleted, int revision)
        {
            this.contactId = contactId;
            this.userId = userId;
            this.fullName = fullName;
            this.email = email;
            this.deleted = deleted;
            this.revision = revision;
        }

        public String getContactId()
        {
            return contactId;
        }

        public String getUserId()
        {
            return userId;
        }

        public String getFullName()
        {
            return fullName;
        }

        public String getEmail()
        {
            return email;
        }

        public boolean isDeleted()
        {
            return deleted;
        }
    }
}
