package app.wizard.order;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.core.Product;

public class AlbumHeaderPanel extends JPanel {
  private Product album;
  private static final GradientPaint headerPaint =
  new GradientPaint(0, 0, Color.white, 320, 0, Color.gray);

  public AlbumHeaderPanel(Product inAlbum) {
    album = inAlbum;
    buildUi();
  }

  private void buildUi() {
    Dimension albumSize = new Dimension(320, 30);
    setPreferredSize(albumSize);
    setMaximumSize(albumSize);
    setMinimumSize(albumSize);
    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JLabel name = new JLabel(album.getInfo().getName(), album.getIcon(), SwingConstants.LEFT);
    name.setAlignmentX(JComponent.LEFT_ALIGNMENT);
    add(Box.createVerticalStrut(4));
    add(name);
  }

  public void paintComponent(Graphics g) {
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, getWidth(), getHeight());
    Graphics2D g2d = (Graphics2D) g;
    g2d.setPaint(headerPaint);
    g2d.fillRect(2, 6, getWidth() - 3, getHeight() - 7);
  }

  public Product getAlbum() {
    return album;
  }
}
