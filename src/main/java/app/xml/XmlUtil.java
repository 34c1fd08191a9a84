/*
 * Small helpers that find the first descendant element with a given tag name and read text from an
 * element's first child node.
 */
package app.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlUtil
{
  public static Element getFirstElement(Element parent, String name)
  {
    NodeList list;
    
    list = parent.getElementsByTagName(name);
    // getElementsByTagName searches all descendants in document order, not only direct children.
    if (list == null || list.getLength() == 0) return null;
    
    return (Element)list.item(0);
  }

  public static String getElementText(Element parent, String name)
  {
    NodeList list;
    
    list = parent.getElementsByTagName(name);
    if (list == null || list.getLength() == 0) return null;
    
    // Only the first child is read, cast to Text: an element with no child gives "" and a missing
    // element gives null.
    Text text = (Text)((Element)list.item(0)).getFirstChild();
    if (text == null) return "";
    String value = text.getData();
    if (value == null) return "";
    
    return value;
  }

  public static String getText(Element element)
  {
    Text text;
    
    // Same first-child rule as getElementText, for an element already in hand.
    text = (Text)element.getFirstChild();
    if (text == null) return "";
    String value = text.getData();
    if (value == null) return "";
    
    return value;
  }
}
