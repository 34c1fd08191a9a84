package app.ui.backupstatus;

import javax.swing.Icon;

import app.core.Product;
import app.i18n.Localizer;
import app.support.Clock;
import app.ui.IconCache;

public class ServerRow implements RowModel {
  private Product model;

  public ServerRow() {
    this.model=null;
  }

  public ServerRow(Product model) {
    this.model=model;
  }

  public String getName() {
    return Localizer.getInstance().getString("backupstatusdialog.koffeephoto_servers");
  }

  public String getDetail() {
    return "";
  }

  public int getPercent() {
    if (model != null) {
      return model.getSyncedPercent();
    }
    return -1;
  }

  public int getFreshness() {
    if (model != null) {
      if (model.getOwner().getUserInfo().getAccountLevel() == 2) {
        return 100;
      }
      else {
        return Math.max(0, Math.min(100, (int)((model.getAverageBytes()-Clock.getInstance().currentTimeMillis())*100/(30*24*3600000L))));
      }
    }
    else {
      return 100;
    }
  }

  public Icon getPrimaryIcon() {
    return IconCache.getInstance().getIcon("server", 16);
  }

  public Icon getSecondaryIcon() {
    return null;
  }

}
