package app.preview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class ShadowImagePanel extends JComponent
  implements AncestorListener {
  private Image image;

  public ShadowImagePanel(Image image) {
    this.image = image;
    setOpaque(false);
    addAncestorListener(this);
  }

  public Dimension getMaximumSize() {
    return new Dimension(65536, 65536);
  }

  public void setImage(Image image) {
    this.image = image;
    repaint();
  }

  public void paint(Graphics g) {
    if (image != null) {
      Graphics2D gc = (Graphics2D) g;
      gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
      int w = image.getWidth(this);
      int h = image.getHeight(this);
      int x = getWidth() / 2 - w / 2;
      int y = getHeight() / 2 - h / 2;
      for (int i = 1; i < 4; i++) {
        gc.setColor(new Color(0, 0, 0, 64 - i * 16));
        gc.fillRoundRect(x - i, y - i, w + i * 2, h + i * 2, 8, 8);
      }
      g.drawImage(image, x, y, this);
    }
  }

  public void ancestorAdded(AncestorEvent e) {
    repaint();
  }

  public void ancestorRemoved(AncestorEvent e) {
  }

  public void ancestorMoved(AncestorEvent e) {
  }

}
