package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.filter.grayscale.GrayscaleFilter;
import app.filter.sepia.SepiaFilter;
import app.imaging.colorbalance.ColorBalanceFilter;
import app.imaging.levels.LevelsFilter;
import app.imaging.lightness.LightnessContrastFilter;
import app.imaging.noise.NoiseFilter;
import app.imaging.temperature.TemperatureFilter;
import app.testing.Jpeg;
import imaging.autocontrast.AutoContrastFilter;
import imaging.blursharpen.BlurSharpenFilter;
import imaging.saturation.SaturationFilter;
import imaging.straighten.StraightenFilter;

/**
 * The eleven tools of the photo Fix editor, each run on a decoded JPEG photo as the editor runs them:
 * each changes the pixels the way its name says.
 */
public class FixFiltersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final int W = 120, H = 90;

	/** A dull, bluish photo: bright sky over dark ground (the horizon at mid height), a fine checker on both. */
	private BufferedImage photo() throws Exception {
		BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < H; y++) {
			for (int x = 0; x < W; x++) {
				int c = ((x / 6 + y / 6) % 2) * 16;
				int r = (y < H / 2 ? 150 : 60) + c, g = (y < H / 2 ? 160 : 80) + c, b = (y < H / 2 ? 200 : 110) + c;
				image.setRGB(x, y, (r << 16) | (g << 8) | b);
			}
		}
		File file = new File(tmp.getRoot(), "photo.jpg");
		assertTrue(ImageIO.write(image, "jpg", file));
		return ImageDecoder.decodeFile(file);
	}

	private BufferedImage run(ImageItem tool, double value) throws Exception {
		TypedItem item = tool.getItem(0);
		if (item instanceof StringFlagItem)
			((StringFlagItem) item).setSelected(true);
		else
			((DoubleValueItem) item).setValue(value);
		BufferedImage out = tool.transform2(photo());
		assertEquals(W, out.getWidth());
		assertEquals(H, out.getHeight());
		return out;
	}

	private static int channel(int rgb, int c) {
		return (rgb >> (16 - 8 * c)) & 0xff;
	}

	private static double mean(BufferedImage image, int c) {
		double sum = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				sum += channel(image.getRGB(x, y), c);
		return sum / (W * H);
	}

	private static double lightness(int rgb) {
		return (channel(rgb, 0) + channel(rgb, 1) + channel(rgb, 2)) / 3.0;
	}

	private static double brightness(BufferedImage image) {
		return (mean(image, 0) + mean(image, 1) + mean(image, 2)) / 3;
	}

	/** Standard deviation of the lightness. */
	private static double contrast(BufferedImage image) {
		double m = brightness(image), sum = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++)
				sum += Math.pow(lightness(image.getRGB(x, y)) - m, 2);
		return Math.sqrt(sum / (W * H));
	}

	/** Mean of (highest channel - lowest channel). */
	private static double saturation(BufferedImage image) {
		double sum = 0;
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				int p = image.getRGB(x, y);
				int r = channel(p, 0), g = channel(p, 1), b = channel(p, 2);
				sum += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
			}
		return sum / (W * H);
	}

	/** Mean lightness step between neighbours, away from the borders. */
	private static double detail(BufferedImage image) {
		double sum = 0;
		for (int y = 5; y < H - 5; y++)
			for (int x = 6; x < W - 5; x++)
				sum += Math.abs(lightness(image.getRGB(x, y)) - lightness(image.getRGB(x - 1, y)));
		return sum / ((W - 11) * (H - 10));
	}

	/** The first row, from the top, where the column turns dark. */
	private static int horizon(BufferedImage image, int x) {
		for (int y = 0; y < H; y++)
			if (lightness(image.getRGB(x, y)) < 120)
				return y;
		return H;
	}

	@Test
	public void eachToolChangesThePhotoAsItsNameSays() throws Exception {
		BufferedImage before = photo();
		double cast = mean(before, 2) - mean(before, 0);

		BufferedImage levels = run(new LevelsFilter(), 0);
		assertTrue("auto levels spread every channel", contrast(levels) > contrast(before) * 1.5);
		assertTrue("auto levels take the blue cast away", Math.abs(mean(levels, 2) - mean(levels, 0)) < cast / 2);

		assertTrue("auto contrast: more contrast", contrast(run(new AutoContrastFilter(), 0)) > contrast(before) * 1.5);
		assertTrue("lightness up: brighter", brightness(run(new LightnessContrastFilter(), 0.8)) > brightness(before) + 30);
		assertTrue("saturation up: more colourful", saturation(run(new SaturationFilter(), 0.8)) > saturation(before) * 1.3);

		BufferedImage warm = run(new TemperatureFilter(), 0.8);
		assertTrue("warmer: more red", mean(warm, 0) > mean(before, 0) + 20);
		assertTrue("warmer: less blue", mean(warm, 2) < mean(before, 2) - 20);

		BufferedImage red = run(new ColorBalanceFilter(), 0.8);
		assertTrue("red balance up: redder", mean(red, 0) > mean(before, 0) + 20);
		assertEquals("green stays", mean(before, 1), mean(red, 1), 2);
		assertEquals("blue stays", mean(before, 2), mean(red, 2), 2);

		assertTrue("noise: grainier", detail(run(new NoiseFilter(), 0.8)) > detail(before) * 1.5);
		assertTrue("blur: softer", detail(run(new BlurSharpenFilter(), 0.1)) < detail(before) * 0.8);
		assertTrue("sharpen: crisper", detail(run(new BlurSharpenFilter(), 0.9)) > detail(before) * 1.2);

		assertEquals("the horizon is level", horizon(before, 10), horizon(before, W - 10));
		BufferedImage turned = run(new StraightenFilter(), 0.6);
		assertTrue("straighten turns the horizon", Math.abs(horizon(turned, 10) - horizon(turned, W - 10)) > 8);

		BufferedImage grey = run(new GrayscaleFilter(), 0);
		assertEquals("black and white: no colour", 0, saturation(grey), 0.001);
		assertEquals("black and white keeps the light", brightness(before), brightness(grey), 15);

		BufferedImage sepia = run(new SepiaFilter(), 0);
		for (int y = 0; y < H; y++)
			for (int x = 0; x < W; x++) {
				int p = sepia.getRGB(x, y);
				assertTrue("sepia: brown, red over green over blue",
						channel(p, 0) >= channel(p, 1) && channel(p, 1) > channel(p, 2));
			}
	}

	@Test
	public void autoLevelsLeaveAWhitePhotoWhite() throws Exception {
		LevelsFilter levels = new LevelsFilter();
		((StringFlagItem) levels.getItem(0)).setSelected(true);
		BufferedImage out = levels.transform2(ImageDecoder.decodeFile(Jpeg.write(tmp.getRoot(), "white.jpg", Color.white)));
		assertEquals(255, lightness(out.getRGB(32, 24)), 1);
	}
}
