/*
 * Tests the manager's menu, its static files, and which classes the execute_action and model
 * parameters may build. Spy sets a static flag in each of its constructors, so the last test can
 * show that naming a class that is neither an action nor a model as either builds nothing.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import example.model.Category;
import quadavia.core.server.Environ;

public class ManagerPageTest extends SiteTest
{
	/**
	 * Neither an action nor a model, though it could be built like either.
	 */
	public static class Spy
	{
		/**
		 * Set by either constructor; stays false as long as no Spy is ever built.
		 */
		static boolean built = false;
		
		public Spy()
		{
			built = true;
		}
		
		public Spy(Environ env)
		{
			built = true;
		}
	}
	
	@Test
	public void menuListsEachModuleAndMarksTheCurrentItem() throws Exception
	{
		String page = get("/manager/");
		// The menu lists News before Category.
		assertTrue(page.indexOf("<li>News") < page.indexOf("<li>Category"));
		assertTrue(page.contains("<a href=\"/manager/news/list\">List News</a>"));
		assertTrue(page.contains("<a href=\"/manager/news/add\">Add</a>"));
		assertTrue(page.contains("<a href=\"/manager/category/list\">List Category</a>"));
		assertTrue(page.contains("<a href=\"/manager/category/add\">Add</a>"));
		// The menu offers list and add links only; no edit link, which needs a record id.
		assertFalse(page.contains("/edit\""));
		// On the bare /manager/ page no menu item is marked current.
		assertFalse(page.contains("class=\"current\""));
		
		page = get("/manager/news/list");
		assertTrue(page.contains("<li class=\"current\"><a href=\"/manager/news/list\">"));
		assertTrue(page.contains("<li><a href=\"/manager/news/add\">"));
	}
	
	@Test
	public void staticFileComesFromTheJarWithItsType() throws Exception
	{
		HttpURLConnection connection = request("/manager/static/manager.js", null, null);
		assertEquals(200, connection.getResponseCode());
		assertEquals("application/javascript", connection.getContentType());
		assertNotNull(connection.getHeaderField("Last-Modified"));
		assertTrue(text(connection).contains("function managerSend"));
		
		// A path that no route serves answers 404.
		assertEquals(404, request("/nothing-routes-this", null, null).getResponseCode());
	}
	
	@Test
	public void onlyActionClassesRun() throws Exception
	{
		// A raw request is used here because the content type must be read, and post() returns
		// only the body.
		HttpURLConnection connection = request(ACTION + "UpdateModel", "application/x-www-form-urlencoded",
				"model=example.model.Category&fields.title=Books".getBytes());
		assertTrue(connection.getContentType().startsWith("application/json"));
		Matcher saved = Pattern.compile("\\{\"model\":\\{\"title\":\"Books\",\"id\":(\\d+)\\}\\}").matcher(text(connection));
		// matches() requires the whole answer to be exactly the saved fields, title then id.
		assertTrue(saved.matches());
		assertEquals("Books", new Category().findById(Integer.valueOf(saved.group(1))).first().title);
		
		String page = post("/manager/?execute_action=java.lang.String", "model", "example.model.Category", "fields.title", "Not saved");
		assertTrue(page.startsWith("<!DOCTYPE html>"));
		// No row exists at the next id, so the String "action" saved no category and the answer
		// was the plain HTML page.
		assertNull(new Category().findById(Integer.valueOf(saved.group(1)) + 1).first());
		// The $ is the binary name of a nested class.
		post("/manager/?execute_action=example.ManagerPageTest$Spy");
		assertFalse(Spy.built);
		// only model classes are built from the model name
		assertTrue(post(ACTION + "UpdateModel", "model", "example.ManagerPageTest$Spy").contains("\"error\""));
		assertFalse(Spy.built);
	}
}
