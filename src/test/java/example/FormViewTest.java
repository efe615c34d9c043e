/*
 * Tests the manager's add and edit forms for news against the running site. Pages are fetched with
 * get, saves go to the UpdateModel action with post, and results are checked both in the HTML and
 * by reading records back through the models. Each test makes its own records and takes their ids
 * from saved(). All tests in the class share one server and database, started by SiteTest.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import example.model.Category;
import example.model.News;

public class FormViewTest extends SiteTest
{
	/**
	 * Takes the first "id":N from an UpdateModel JSON answer, and fails showing the whole answer
	 * when there is none; {"model":{"title":"Sport","id":3}} gives 3.
	 */
	static Integer saved(String answer)
	{
		Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(answer, id.find());
		return Integer.valueOf(id.group(1));
	}
	
	@Test
	public void addShowsAnEmptyFormAndSavingCreates() throws Exception
	{
		// The category is made first so that its id must appear as an option in the news form's
		// category select.
		Integer sport = saved(post(ACTION + "UpdateModel", "model", "example.model.Category", "fields.title", "Sport"));
		String page = get("/manager/news/add");
		assertTrue(page.contains("<h1>Add news</h1>"));
		assertTrue(page.contains("<input type=\"hidden\" name=\"model\" value=\"example.model.News\">"));
		// The add form has no current_id, and the save below, sent without one, creates a record;
		// the edit test sends one to update.
		assertFalse(page.contains("current_id"));
		assertTrue(page.contains("<input name=\"fields.title\" value=\"\">"));
		assertTrue(page.contains("<option value=\"" + sport + "\">Sport</option>"));
		
		Integer id = saved(post(ACTION + "UpdateModel", "model", "example.model.News", "fields.title", "Match",
				"fields.category", sport.toString(), "fields.published", "true"));
		News news = new News().findById(id).first();
		assertEquals("Match", news.title);
		assertEquals(sport, ((Category) news.get("category")).id);
		assertEquals(Boolean.TRUE, news.published);
		// The list row shows the category's title, not its id, next to the news title.
		assertTrue(get("/manager/news/list").contains("<td>Match</td>\n<td>Sport</td>"));
	}
	
	@Test
	public void editShowsStoredValuesAndSavingUpdates() throws Exception
	{
		Integer old_category = saved(post(ACTION + "UpdateModel", "model", "example.model.Category", "fields.title", "Old"));
		Integer new_category = saved(post(ACTION + "UpdateModel", "model", "example.model.Category", "fields.title", "New"));
		Integer id = saved(post(ACTION + "UpdateModel", "model", "example.model.News", "fields.title", "Draft",
				"fields.category", old_category.toString(), "fields.published", "true", "fields.priority", "4"));
		
		// The edit page takes the record's id in the pd parameter.
		String page = get("/manager/news/edit?pd=" + id);
		assertTrue(page.contains("<input type=\"hidden\" name=\"current_id\" value=\"" + id + "\">"));
		assertTrue(page.contains("<input name=\"fields.title\" value=\"Draft\">"));
		assertTrue(page.contains("<option value=\"" + old_category + "\" selected>Old</option>"));
		assertTrue(page.contains("<option value=\"true\" selected>Yes</option>"));
		
		// The priority is left out of this post, and the check below finds it still 4, so a field
		// not sent keeps its stored value.
		post(ACTION + "UpdateModel", "model", "example.model.News", "current_id", id.toString(), "fields.title", "Final",
				"fields.category", new_category.toString(), "fields.published", "false");
		page = get("/manager/news/edit?pd=" + id);
		assertTrue(page.contains("<input name=\"fields.title\" value=\"Final\">"));
		assertTrue(page.contains("<option value=\"" + new_category + "\" selected>New</option>"));
		// Published was saved as false, so the Yes option is no longer the selected one.
		assertTrue(page.contains("<option value=\"true\">Yes</option>"));
		assertTrue(page.contains("<input name=\"fields.priority\" value=\"4\">"));
	}
	
	@Test
	public void elementsFollowTheColumnTypes() throws Exception
	{
		Integer id = saved(post(ACTION + "UpdateModel", "model", "example.model.News", "fields.title", "Types"));
		String page = get("/manager/news/edit?pd=" + id);
		assertTrue(page.contains("<h2 id=\"main\">Main</h2>"));
		assertTrue(page.contains("<input name=\"fields.title\""));
		assertTrue(page.contains("<input name=\"fields.priority\""));
		assertTrue(page.contains("<select name=\"fields.category\">"));
		assertTrue(page.contains("<select name=\"fields.published\">"));
		// an image field makes its tab no form
		String images = page.substring(page.indexOf("<h2 id=\"images\">"));
		assertFalse(images.contains("<form"));
		assertFalse(images.contains("fields.image"));
		
		// an edit page for an id that does not exist shows no record, and the server goes on
		assertFalse(get("/manager/news/edit?pd=999999").contains("fields.title"));
		// The same server still answers a real edit page after the page for the missing id.
		assertTrue(get("/manager/news/edit?pd=" + id).contains("value=\"Types\""));
	}
	
	@Test
	public void formStringsAreConvertedToTheFieldTypes() throws Exception
	{
		Integer category = saved(post(ACTION + "UpdateModel", "model", "example.model.Category", "fields.title", "Any"));
		// The padded " 7 " is stored as the integer 7.
		Integer id = saved(post(ACTION + "UpdateModel", "model", "example.model.News", "fields.priority", " 7 ",
				"fields.published", "false", "fields.category", category.toString()));
		News news = new News().findById(id).first();
		assertEquals(Integer.valueOf(7), news.priority);
		assertEquals(Boolean.FALSE, news.published);
		
		// Empty strings clear both an Integer field and a reference to null.
		post(ACTION + "UpdateModel", "model", "example.model.News", "current_id", id.toString(), "fields.priority", "",
				"fields.category", "");
		news = new News().findById(id).first();
		assertNull(news.priority);
		assertNull(news.get("category"));
		
		// a value that is not a number saves nothing, and the answer says so
		assertTrue(post(ACTION + "UpdateModel", "model", "example.model.News", "current_id", id.toString(), "fields.priority", "x",
				"fields.title", "Unsaved").contains("\"error\""));
		// The record was made without a title, so a null title here shows that "Unsaved" was not
		// stored, although only the priority was wrong.
		assertNull(new News().findById(id).first().title);
	}
}
