package app.wizard.order;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.PhotoItem;
import app.core.Product;
import app.i18n.Localizer;
import app.browser2.ViewHost;
import app.shipping.preview.ItemIndexListener;
import app.shipping.preview.ItemTracker;
import app.support.Formats;
import app.ui.Fonts;
import app.ui.IconCache;
import app.ui.TitledPanel;
import app.ui.WrappedLabel;
import app.ui.wizard.WizardPage;
import app.ui.wizard.WizardPanel;
import app.wizard.UploadFlow;

public class OrderStepPanel extends JPanel implements WizardPage, ActionListener, ItemIndexListener {
  private UploadFlow wizard;
  private ViewHost context;

  private JLabel countLabel;
  private AlbumPhotoPane albumPane;
  private SelectedPhotoPane selectionPane;

  private JButton addAllButton;
  private JButton removeAllButton;
  private AlbumComboBox albumCombo;

  public OrderStepPanel(ViewHost inContext, UploadFlow inWizard) {
    super();
    wizard = inWizard;
    context = inContext;
    buildLayout();
    wizard.getSelection().addListener(this);
    if (albumCombo.getItemCount() > 0) {
      albumPane.setAlbum((Product) albumCombo.getItemAt(0));
      updateButtons();
    }
  }

  private void buildLayout() {
    setBorder(BorderFactory.createTitledBorder(getTitle()));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    WrappedLabel topLabel = new WrappedLabel(Localizer.getInstance().getString("wizard_order.select_photos_text"), 512);
    topLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    add(topLabel);
    add(Box.createVerticalStrut(10));
    JPanel mainSplitPanel = new JPanel();
    mainSplitPanel.setLayout(new BoxLayout(mainSplitPanel, BoxLayout.X_AXIS));
    mainSplitPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    add(mainSplitPanel);
    mainSplitPanel.add(buildAlbumsSection());
    mainSplitPanel.add(Box.createHorizontalStrut(10));
    mainSplitPanel.add(buildSelectionSection());
    updateButtons();
  }

  private JPanel buildAlbumsSection() {
    TitledPanel albumPanel = new TitledPanel(Localizer.getInstance().getString("wizard_order.select_photos_your_albums"));
    albumPanel.setBackground(new Color(64, 96, 160));
    albumPanel.setLayout(new BoxLayout(albumPanel, BoxLayout.Y_AXIS));
    albumPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    // Keeps a minimum height of 68 and never grows beyond its preferred size
    JPanel albumSelectPanel = new JPanel() {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(pref.width, Math.max(pref.height, 68));
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }
    };
    albumSelectPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    albumSelectPanel.setLayout(new BoxLayout(albumSelectPanel, BoxLayout.Y_AXIS));
    albumSelectPanel.setOpaque(false);
    albumPanel.add(albumSelectPanel);

    WrappedLabel albumLabel = new WrappedLabel(Localizer.getInstance().getString("wizard_order.select_photos_albums_text"), 334);
    albumLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    albumLabel.setFont(Fonts.dialogPlain10);
    albumSelectPanel.add(albumLabel);
    albumSelectPanel.add(Box.createVerticalStrut(5));

    albumCombo = new AlbumComboBox(context, this) {
      public Dimension getMaximumSize() {
        return getPreferredSize();
      }

      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(Math.min(334, pref.width), pref.height);
      }
    };
    albumCombo.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    albumSelectPanel.add(albumCombo);

    albumPanel.add(Box.createVerticalStrut(10));
    albumPane = new AlbumPhotoPane(context, wizard, wizard.getSelection());
    albumPane.setPreferredSize(new Dimension(334, 384));
    albumPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    albumPanel.add(albumPane);
    albumPanel.add(Box.createVerticalStrut(10));
    JPanel albumPaneButtons = new JPanel();
    albumPaneButtons.setOpaque(false);
    albumPaneButtons.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    albumPaneButtons.setLayout(new BoxLayout(albumPaneButtons, BoxLayout.X_AXIS));
    albumPanel.add(albumPaneButtons);
    addAllButton = new JButton(Localizer.getInstance().getString("wizard_order.select_photos_add_all"), IconCache.getInstance().getIcon("doublearrowright", 16));
    addAllButton.setHorizontalTextPosition(SwingConstants.LEFT);
    addAllButton.setActionCommand("select_all_in_album");
    addAllButton.addActionListener(this);
    addAllButton.setFont(Fonts.dialogPlain10);
    albumPaneButtons.add(Box.createHorizontalGlue());
    albumPaneButtons.add(addAllButton);

    return albumPanel;
  }

  private JPanel buildSelectionSection() {
    TitledPanel selectionPanel = new TitledPanel(Localizer.getInstance().getString("wizard_order.select_photos_your_selection"));
    selectionPanel.setBackground(new Color(192, 128, 64));
    selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.Y_AXIS));
    selectionPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

    // Keeps a minimum height of 68 and never grows beyond its preferred size
    JPanel selectionPhotoLabelPanel = new JPanel() {
      public Dimension getPreferredSize() {
        Dimension pref = super.getPreferredSize();
        return new Dimension(pref.width, Math.max(pref.height, 68));
      }

      public Dimension getMaximumSize() {
        return getPreferredSize();
      }
    };
    selectionPhotoLabelPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectionPhotoLabelPanel.setLayout(new BoxLayout(selectionPhotoLabelPanel, BoxLayout.Y_AXIS));
    selectionPhotoLabelPanel.setOpaque(false);
    selectionPanel.add(selectionPhotoLabelPanel);

    WrappedLabel selectionLabel = new WrappedLabel(Localizer.getInstance().getString("wizard_order.select_photos_selection_text"), 334);
    selectionLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectionLabel.setFont(Fonts.dialogPlain10);
    selectionPhotoLabelPanel.add(selectionLabel);

    if (wizard.getLimit().getMax() > 0) {
      selectionPhotoLabelPanel.add(Box.createVerticalStrut(5));
      WrappedLabel maxLabel = new WrappedLabel(
      Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_maxphotos_text").replaceAll("%MAX_PHOTOS%", Integer.toString(wizard.getLimit().getMax())),
      334);
      maxLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      maxLabel.setFont(Fonts.dialogPlain10);
      selectionPhotoLabelPanel.add(maxLabel);
    }

    selectionPanel.add(Box.createVerticalStrut(10));
    selectionPane = new SelectedPhotoPane(context, wizard.getSelection());
    selectionPane.setPreferredSize(new Dimension(334, 384));
    selectionPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectionPanel.add(selectionPane);
    selectionPanel.add(Box.createVerticalStrut(10));

    JPanel selectionPaneButtons = new JPanel();
    selectionPaneButtons.setOpaque(false);
    selectionPaneButtons.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    selectionPaneButtons.setLayout(new BoxLayout(selectionPaneButtons, BoxLayout.X_AXIS));
    selectionPanel.add(selectionPaneButtons);
    removeAllButton = new JButton(Localizer.getInstance().getString("wizard_order.select_photos_remove_all"), IconCache.getInstance().getIcon("doublearrowleft", 16));
    removeAllButton.setHorizontalTextPosition(SwingConstants.RIGHT);
    removeAllButton.setActionCommand("empty_selection");
    removeAllButton.addActionListener(this);
    removeAllButton.setFont(Fonts.dialogPlain10);
    selectionPaneButtons.add(removeAllButton);

    selectionPaneButtons.add(Box.createHorizontalStrut(10));
    selectionPaneButtons.add(Box.createHorizontalGlue());
    countLabel = new JLabel();
    selectionPaneButtons.add(countLabel);

    return selectionPanel;
  }

  public String getTitle() {
    return Localizer.getInstance().getString("wizard_order.select_photos_steptitle");
  }

  public JPanel getPanel() {
    return this;
  }

  public void setActive(boolean active, WizardPanel wizardPanel) {
    if (active) {
      setEnabledState(wizardPanel);
    }
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();
    if ("select_all_in_album".equals(cmd)) {
      Product album = albumPane.getAlbum();
      if (album != null) {
        Enumeration pe = album.getPhotos();
        PhotoItem photo;
        while (pe.hasMoreElements()) {
          if (wizard.getLimit() != null && wizard.getLimit().getMax() > 0
          && wizard.getSelection().countItems() >= wizard.getLimit().getMax()) {
            // Can't do it
            JOptionPane.showMessageDialog(this, 
            Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_maxphotos_text").replaceAll("%MAX_PHOTOS%", Integer.toString(wizard.getLimit().getMax())), 
            Localizer.getInstance().getString("wizard_newalbum.step_selectphotos_maxphotos_title"),
            JOptionPane.WARNING_MESSAGE);        
            break;
          }
          photo = (PhotoItem) pe.nextElement();
          wizard.getSelection().addItem(photo);
        }
      }
    } else if ("empty_selection".equals(cmd)) {
      wizard.getSelection().clear();
    }
  }

  public void selectAlbum(Product album) {
    if (album != null) {
      albumPane.setAlbum(album);
      updateButtons();
      if (album != albumCombo.getSelectedItem()) {
        albumCombo.setSelectedItem(album);
      }
    }
  }

  public void setEnabledState(WizardPanel wizardPanel) {
    if (wizard.getSelection().isEmpty()) {
      wizardPanel.setNextEnabled(false);
    } else {
      wizardPanel.setNextEnabled(true);
    }
  }

  public void changed(ItemTracker source) {
    setEnabledState(wizard.getWizardPanel());
    int photoCount = wizard.getSelection().countItems();
    long totalSize = wizard.getSelection().totalSize();
    countLabel.setText(
    (new StringBuffer())
    .append(Localizer.getInstance().getString("wizard_order.select_photos_photos_count").replaceAll("%COUNT%", Integer.toString(photoCount)))
    .append(" - ").append(Formats.formatSize(totalSize)).toString());

    updateButtons();
  }

  public void updateButtons() {
    if (albumPane.isEmpty()) {
      addAllButton.setEnabled(false);
    } else {
      addAllButton.setEnabled(true);
    }
    if (selectionPane.isEmpty()) {
      removeAllButton.setEnabled(false);
    } else {
      removeAllButton.setEnabled(true);
    }
  }

}
