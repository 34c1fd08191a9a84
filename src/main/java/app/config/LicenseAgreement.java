/*
 * Supplies the license dialog's button labels, decline title and message from the localizer, and
 * its body text from a classpath resource chosen by the default locale's language.
 * readLicenseBytes tries the language-specific file, then the neutral one, and getText decodes the
 * bytes as UTF-8 and puts the product name in place of the literal product word.
 */
package app.config;

import java.io.InputStream;
import java.util.Locale;

import app.i18n.Localizer;
import app.support.FileUtils;
import app.ui.license.LicenseInfo;

public class LicenseAgreement implements LicenseInfo {
  public LicenseAgreement() {
  }
  
  public String getAcceptLabel() {
    return Localizer.getInstance().getString("koffeeware.accept");
  }
  
  public String getCancelLabel(){
    return Localizer.getInstance().getString("koffeeware.cancel");
  }

  public String getContinueLabel() {
    return Localizer.getInstance().getString("koffeeware.continue");
  }

  public String getDeclineLabel() {
    return Localizer.getInstance().getString("koffeeware.decline");
  }
  
  public Object getDialogMessage() {
    return Localizer.getInstance().getString("koffeeware.decline_text");
  }
  
  public String getDialogTitle() {
    return Localizer.getInstance().getString("koffeeware.decline_title");
  }
  
  /**
   * Returns null when neither resource can be read. The neutral file is tried only if the
   * language-specific stream was never opened, so a read failure on an existing language file also
   * gives null.
   */
  private byte[] readLicenseBytes(){
    InputStream in = null;
    // A German default locale, for example, gives "de", so "/license_agreement_de.txt" is looked
    // up first.
    String language = Locale.getDefault().getLanguage();
    try {
      in = getClass().getResourceAsStream("/license_agreement_"+language+".txt");
      if (in!=null)
        return FileUtils.readStreamBytes(in);
    }
    catch (Throwable e) {
    }
    // fall back to the language-neutral license text
    if (in==null)
      try {
        InputStream rin = getClass().getResourceAsStream("/license_agreement.txt");
        if (rin==null)
          return null;
        return FileUtils.readStreamBytes(rin);
      }
      catch (Throwable e) {
      }
    return null;
  }
  
  public String getText() {
    byte[] bytes = readLicenseBytes();
    try {
      // When readLicenseBytes returned null, the String constructor throws, and the catch turns
      // that into a null result.
      return new String(bytes,"UTF-8").replaceAll( "KoffeePhoto", ProductInfo.getProduct() );
    }
    catch (Exception e) {
      return null;
    }
  }
  
  public String getSubtitle() {
    return Localizer.getInstance().getString( "general.license_agreement" );
  }
}
