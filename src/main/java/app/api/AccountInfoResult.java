/*
 * Wraps an account-info XML reply. The Document constructor sets code 0 and keeps the root
 * element. The int constructor carries only a result code and leaves the root unset. Each getter
 * reads one child tag of that root on every call, either through XmlUtil directly or through
 * ApiResult's defaulting helpers, so no value is cached.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class AccountInfoResult extends ApiResult {
    private Document document;
    private Element rootElement;

    public AccountInfoResult(int resultCode)
    {
        super(resultCode);
    }

    public AccountInfoResult(Document document)
    {
        super(0);

        this.document = document;
        rootElement = document.getDocumentElement();
    }

    public String getPrivateId()
    {
        return XmlUtil.getElementText(rootElement, "privateid");
    }

    public String getFirstName()
    {
        return XmlUtil.getElementText(rootElement, "firstname");
    }

    public String getLastName()
    {
        return XmlUtil.getElementText(rootElement, "lastname");
    }

    public String getApiRoot()
    {
        return XmlUtil.getElementText(rootElement, "api_root");
    }

    public String getFullName()
    {
        String text = XmlUtil.getElementText(rootElement, "fullname");

        // When fullname is absent or empty, the name is built from the first and last names: first
        // "Ann" and last "Lee" give "Ann Lee". An empty last name gives just the first name, which
        // is null if both tags are missing.
        if (text == null || text.length() == 0)
        {
            if (getLastName() == null || getLastName().length() == 0)
                return getFirstName();
            else if (getFirstName() == null || getFirstName().length() == 0)
                return getLastName();
            else
                return new StringBuffer().append(getFirstName()).append(" ").append(getLastName()).toString();
        }
        else
        {
            return text;
        }
    }

    public String getEmail()
    {
        return getString(rootElement, "email", "");
    }

    public boolean isValidEmail()
    {
        return getBoolean(rootElement, "valid_email", false);
    }

    public boolean isMigrate()
    {
        return getBoolean(rootElement, "migrate", false);
    }

    public int getAccountLevel()
    {
        // account_level falls back to 0 when it is missing or not an integer, and the two date
        // getters below fall back to 0 in the same way.
        return getInt(rootElement, "account_level", 0);
    }

    public long getAccountExpiration()
    {
        return getLong(rootElement, "account_expiration", 0);
    }

    public long getCreationDate()
    {
        return getLong(rootElement, "creation_date", 0);
    }

    public long getModificationDate()
    {
        return getLong(rootElement, "modification_date", 0);
    }

    public int getNumPhotos()
    {
        return getInt(rootElement, "num_photos", 0);
    }
}
