package app.startup;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

import app.support.Platform;

public class StartupRegistry
{
  public void removeStartup(String key, String vendor)
  {
    if (Platform.getInstance().getType() != 1) {
      // no startup registry; only supported on windows
      return;
    }
    
    try {
      RegistryKey.initialize();
      if (!RegistryKey.isInitialized()) {
        throw new Exception("Windows Registry failure");
      }
      
      RegistryKey registry;
      
      // open the run key
      registry = new RegistryKey(RootKey.HKEY_CURRENT_USER,
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run");
        
      try {
        registry.deleteValue(key);
      }
      catch (Exception e) {
      }
    }
    catch (Throwable t) {
      // we couldn't remove the registry value so simply continue on 
    }
 }

  public void addStartup(String key, String vendor)
  {
    if (Platform.getInstance().getType() != 1) {
      // no startup registry; only supported on windows
      return;
    }
    
    try {
      RegistryKey.initialize();
      if (!RegistryKey.isInitialized()) {
        throw new Exception("Windows Registry failure");
      }
      
      RegistryKey registry;
      
      // get the registry value
      registry = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
        "SOFTWARE\\" + vendor + "\\" + key);
        
      String exepath;
       
      exepath = registry.getValue("exepath").getStringValue();
      exepath = exepath + " --l4j-no-splash -agent";
      
      // set registry value
      registry = new RegistryKey(RootKey.HKEY_CURRENT_USER,
        "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Run");
	registry.setValue(new RegistryValue(key, exepath));
    }
    catch (Throwable t) {
      // we couldn't set the registry value so simply continue on 
    }
  }
}
