package app.core;

public interface Property {
   /**
    * The current value
    */
   public String getValue();

   public void setValue(String value);
}
