package app.testing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Photos made for a test: small JPEG files of one colour.
 */
public class Jpeg {

	public static File write(File dir, String name, Color color) throws Exception {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		File file = new File(dir, name);
		if (!ImageIO.write(image, "jpg", file))
			throw new AssertionError("no JPEG writer");
		return file;
	}
}
