package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

public class IconCacheTest {

	@Test
	public void iconWithoutFileIsBlankOfAskedSize() {
		IconCache cache = IconCache.getInstance();
		cache.setPrefix("/skins/no-such-skin/");

		ImageIcon icon = cache.getIcon("album", 24);
		assertEquals(24, icon.getIconWidth());
		assertEquals(24, icon.getIconHeight());
		BufferedImage image = (BufferedImage) icon.getImage();
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 24; x++)
				assertEquals(0, image.getRGB(x, y) >>> 24);
		assertSame(icon, cache.getIcon("album", 24));

		// a file name alone gives a blank icon too, sized by its name if it tells one
		assertEquals(24, cache.getIcon("emptyicon24.gif").getIconWidth());
		assertEquals(16, cache.getIcon("splash.png").getIconHeight());
	}
}
