// Stands in for the missing quadavia framework: crops and resizes a picture with javax.imageio and
// writes it under its own file name into a folder.
package quadavia.core.image;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Image
{
	String path;
	BufferedImage picture;
	
	public Image(String path)
	{
		this.path = path;
	}
	
	public void crop(int width, int height, int x, int y, String dir) throws IOException
	{
		picture = __read().getSubimage(x, y, width, height);
		__write(dir);
	}
	
	/**
	 * Scales the picture, the cropped one after crop.
	 */
	public void resize(int width, int height, String dir) throws IOException
	{
		BufferedImage source = __read();
		BufferedImage scaled = new BufferedImage(width, height, source.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = scaled.createGraphics();
		graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		graphics.drawImage(source, 0, 0, width, height, null);
		graphics.dispose();
		picture = scaled;
		__write(dir);
	}
	
	private BufferedImage __read() throws IOException
	{
		if (picture == null)
		{
			picture = ImageIO.read(new File(path));
		}
		if (picture == null)
		{
			throw new IOException(path + " is not an image");
		}
		return picture;
	}
	
	private void __write(String dir) throws IOException
	{
		File target = new File(dir, new File(path).getName());
		target.getParentFile().mkdirs();
		String format = target.getName().substring(target.getName().lastIndexOf('.') + 1);
		if (!ImageIO.write(picture, format, target))
		{
			throw new IOException("No writer for " + format);
		}
	}
}
