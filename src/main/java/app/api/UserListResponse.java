/*
 * Parses a user-list reply at construction time into a Hashtable from user id to UserEntry. Every
 * <user> element anywhere under the root is taken, since getElementsByTagName searches all
 * descendants. When built from a code alone, users stays null and getUsers returns null.
 */
package app.api;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UserListResponse extends ApiResult
{
    private Document document;
    private Element root;
    private Hashtable users;

    public UserListResponse(int code)
    {
        super(code);
    }

    public UserListResponse(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();

        this.users = new Hashtable();
        parseUsers();
    }

    private void parseUsers()
    {
        NodeList usersElementList = this.root.getElementsByTagName("user");
        for (int i = 0; i < usersElementList.getLength(); i++) {
            if (!(usersElementList.item(i) instanceof Element))
                continue;

            Element userElement = (Element) usersElementList.item(i);
            UserEntry user = new UserEntry(userElement);

            // Hashtable.put replaces the entry for a repeated id, so with duplicate ids the last
            // <user> in document order wins.
            users.put(user.getUserId(), user);
        }
    }

    public Hashtable getUsers()
    {
        return this.users;
    }


    /**
     * View over one <user> element. Each getter reads the child text anew on every call and falls
     * back to an empty string.
     */
    public class UserEntry
    {
        private Element element;


        public UserEntry(Element element)
        {
            this.element = element;
        }


        public String getUserId()
        {
            return UserListResponse.this.getString(this.element, "userid", "");
        }


        public String getFullName()
        {
            return UserListResponse.this.getString(this.element, "fullname", "");
        }
    }
}
