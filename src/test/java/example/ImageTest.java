package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageTest extends SiteTest
{
	static final String UPLOADS = "target/public/uploads/";
	
	/**
	 * A 400 x 300 picture whose pixels differ by place.
	 */
	static byte[] picture(String format) throws Exception
	{
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 400; x++)
		{
			for (int y = 0; y < 300; y++)
			{
				image.setRGB(x, y, (x * 255 / 400) << 16 | (y * 255 / 300) << 8);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}
	
	static String field(String json, String name)
	{
		Matcher value = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
		assertTrue(json, value.find());
		return value.group(1);
	}
	
	static Integer news(String title) throws Exception
	{
		Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(post(ACTION + "UpdateModel", "model", "example.model.News", "fields.title", title));
		assertTrue(id.find());
		return Integer.valueOf(id.group(1));
	}
	
	static BufferedImage read(String path) throws Exception
	{
		return ImageIO.read(new File(path));
	}
	
	@Test
	public void uploadStoresTheFileUnderEitherName() throws Exception
	{
		String answer = upload(ACTION + "UploadImage", "photo.PNG", picture("png"), "path", "{PUBLIC}/uploads/test/", "image_name", "7", "generate_name", "false");
		assertEquals("7.png", field(answer, "name"));
		assertEquals(UPLOADS + "test/7.png", field(answer, "path"));
		assertEquals(400, read(UPLOADS + "test/7.png").getWidth());
		
		String first = field(upload(ACTION + "UploadImage", "a.jpg", picture("jpg"), "path", "{PUBLIC}/uploads/test/", "generate_name", "true"), "name");
		String second = field(upload(ACTION + "UploadImage", "a.jpg", picture("jpg"), "path", "{PUBLIC}/uploads/test/", "generate_name", "true"), "name");
		assertTrue(first.matches("[0-9a-f-]{36}\\.jpg"));
		assertNotEquals(first, second);
		assertEquals(300, read(UPLOADS + "test/" + second).getHeight());
	}
	
	@Test
	public void processCropsThenResizesIntoFolders() throws Exception
	{
		String path = field(upload(ACTION + "UploadImage", "p.png", picture("png"), "path", "{PUBLIC}/uploads/test/", "image_name", "crop", "generate_name", "false"), "path");
		String answer = post(ACTION + "ProcessImage", "image_path", path, "crop_to", "{PUBLIC}/uploads/test/crop", "x", "200", "y", "150", "w", "100", "h", "80",
				"resize_to", "{PUBLIC}/uploads/test/small", "resize_width", "50", "resize_height", "40");
		assertEquals("{\"success\":\"Image done\"}", answer);
		BufferedImage cropped = read(UPLOADS + "test/crop/crop.png");
		assertEquals(100, cropped.getWidth());
		assertEquals(80, cropped.getHeight());
		assertEquals(read(path).getRGB(200, 150), cropped.getRGB(0, 0));
		BufferedImage resized = read(UPLOADS + "test/small/crop.png");
		assertEquals(50, resized.getWidth());
		assertEquals(40, resized.getHeight());
		assertEquals(cropped.getRGB(99, 79) >> 16 & 0xff, resized.getRGB(49, 39) >> 16 & 0xff, 8);
		
		post(ACTION + "ProcessImage", "image_path", path, "resize_to", "{PUBLIC}/uploads/test/whole", "resize_width", "60", "resize_height", "45");
		assertEquals(45, read(UPLOADS + "test/whole/crop.png").getHeight());
	}
	
	@Test
	public void singleImageShowsTheStoredImage() throws Exception
	{
		Integer id = news("With image");
		String page = get("/manager/news/edit?pd=" + id);
		assertTrue(page.contains("\"current_id\":" + id));
		assertTrue(page.contains("\"model_key\":\"image\""));
		assertTrue(page.contains("\"upload\":{\"path\":\"{PUBLIC}/uploads/news/original/\"}"));
		assertFalse(page.contains("<img"));
		
		// the widget's steps: upload, process, update
		String path = field(upload(ACTION + "UploadImage", "x.png", picture("png"), "path", "{PUBLIC}/uploads/news/original/", "image_name", id.toString(), "generate_name", "false"), "path");
		post(ACTION + "ProcessImage", "image_path", path, "resize_to", "{PUBLIC}/uploads/news/small/", "resize_width", "200", "resize_height", "150");
		post(ACTION + "UpdateModel", "model", "example.model.News", "current_id", id.toString(), "fields.image", id + ".png");
		
		assertTrue(get("/manager/news/edit?pd=" + id).contains("<img src=\"/uploads/news/small/" + id + ".png\""));
		HttpURLConnection preview = request("/uploads/news/small/" + id + ".png", null, null);
		assertEquals("image/png", preview.getContentType());
		assertEquals(200, ImageIO.read(preview.getInputStream()).getWidth());
	}
	
	@Test
	public void galleryAddsListsAndRemovesPhotos() throws Exception
	{
		Integer id = news("With photos");
		String page = get("/manager/news/edit?pd=" + id);
		assertTrue(page.contains("\"gallery_model\":\"example.model.Photo\""));
		assertTrue(page.contains("\"connection_key\":\"news\""));
		
		for (String title : new String[] { "Sea", "Hill" })
		{
			String stored = upload(ACTION + "UploadImage", "g.jpg", picture("jpg"), "path", "{PUBLIC}/uploads/photos/original/", "generate_name", "true");
			post(ACTION + "ProcessImage", "image_path", field(stored, "path"), "resize_to", "{PUBLIC}/uploads/photos/small/", "resize_width", "160", "resize_height", "120");
			post(ACTION + "UpdateModel", "model", "example.model.Photo", "fields.news", id.toString(), "fields.image", field(stored, "name"), "fields.title", title);
		}
		page = get("/manager/news/edit?pd=" + id);
		Matcher photo = Pattern.compile("<img src=\"/uploads/photos/small/([^\"]+)\" alt=\"[^\"]+\"> (\\w+)").matcher(page);
		assertTrue(photo.find());
		assertEquals("Sea", photo.group(2));
		assertEquals(120, read(UPLOADS + "photos/small/" + photo.group(1)).getHeight());
		assertTrue(photo.find());
		assertEquals("Hill", photo.group(2));
		
		Matcher remove = Pattern.compile("model: 'example.model.Photo', current_id: '(\\d+)'").matcher(page);
		assertTrue(remove.find());
		post(ACTION + "RemoveModel", "model", "example.model.Photo", "current_id", remove.group(1));
		page = get("/manager/news/edit?pd=" + id);
		assertFalse(page.contains("> Sea"));
		assertTrue(page.contains("> Hill"));
	}
	
	@Test
	public void mistakesAnswerTheirErrors() throws Exception
	{
		assertEquals("Please, pick image, and then press \"Upload\"", field(upload(ACTION + "UploadImage", null, null, "path", "{PUBLIC}/uploads/test/", "generate_name", "true"), "error").replace("\\u0022", "\""));
		assertEquals("Path is null, validate javascript", field(upload(ACTION + "UploadImage", "a.png", picture("png"), "generate_name", "true"), "error"));
		
		String text = field(upload(ACTION + "UploadImage", "text.png", "not a picture".getBytes(), "path", "{PUBLIC}/uploads/test/", "generate_name", "true"), "path");
		assertEquals("Some error occured, during image resizing",
				field(post(ACTION + "ProcessImage", "image_path", text, "resize_to", "{PUBLIC}/uploads/test/small", "resize_width", "5", "resize_height", "5"), "error"));
		assertEquals("Some error occured, during image cropping",
				field(post(ACTION + "ProcessImage", "image_path", text, "crop_to", "{PUBLIC}/uploads/test/crop", "x", "0", "y", "0", "w", "5", "h", "5"), "error"));
	}
}
