package app.contacts;

/**
 * Contact is a container for a contact.  This is used to
 * hold basic information about a contact (name and
 * e-mail address).
 */
public class Contact
{
  private String name;
  private String address;

  public Contact(String name, String address)
  {
    this.name = name;
    this.address = address;
  }

  public String getName()
  {
    return(name);
  }

  public String getAddress()
  {
    return(address);
  }
}
