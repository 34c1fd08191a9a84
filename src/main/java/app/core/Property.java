/*
 * Declares a user id, first and last names and a settable full name.
 */
package app.core;

public interface Property {
   public String getUserId();

   public String getFirstName();

   public String getLastName();

   /**
    * The current value
    */
   public String getFullName();

   public void setFullName(String fullName);
}
