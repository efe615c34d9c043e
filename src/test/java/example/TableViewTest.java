/*
 * Tests the news list page: its columns, default order, sorting, category filter, paging, delete
 * and reorder. seed saves records directly through the models once for the class: 25 Alpha news
 * A01 to A25 with priorities 25 down to 1, and 5 Beta news B1 to B5 with priorities 101 to 105.
 * titles() reads the row titles back from the list HTML. Tests add Gamma records of their own with
 * priorities of 300 or more, which sort after the seeded rows.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import example.model.Category;
import example.model.News;

public class TableViewTest extends SiteTest
{
	static Category alpha;
	static Category beta;
	
	@BeforeClass
	public static void seed() throws Exception
	{
		alpha = category("Alpha");
		beta = category("Beta");
		for (int i = 1; i <= 25; i++)
		{
			// %02d pads the number, so the title order matches the numeric one: A01 gets priority
			// 25 and A25 gets 1, which puts A25 first by priority.
			news(String.format("A%02d", i), alpha, 26 - i);
		}
		for (int i = 1; i <= 5; i++)
		{
			// Priorities 101 to 105 put every B row after all the A rows.
			news("B" + i, beta, 100 + i);
		}
	}
	
	static Category category(String title) throws Exception
	{
		Category category = new Category();
		category.title = title;
		category.save();
		return category;
	}
	
	static News news(String title, Category category, Integer priority) throws Exception
	{
		News news = new News();
		news.title = title;
		news.category = category;
		news.priority = priority;
		news.save();
		return news;
	}
	
	/**
	 * The titles of the list's rows, in order.
	 */
	static List<String> titles(String query) throws Exception
	{
		// Only a title cell followed directly by an Alpha, Beta or Gamma cell counts as a row, so
		// the header and other cells are skipped.
		Matcher cell = Pattern.compile("<td>(\\w+)</td>\\s*<td>(Alpha|Beta|Gamma)</td>").matcher(get("/manager/news/list" + query));
		List<String> titles = new ArrayList<String>();
		while (cell.find())
		{
			titles.add(cell.group(1));
		}
		return titles;
	}
	
	@Test
	public void listShowsConfiguredColumnsByPriorityInPages() throws Exception
	{
		String page = get("/manager/news/list");
		assertTrue(page.matches("(?s).*<th>ID.*<th>Title.*<th>Category.*<th>Published.*<th>Priority.*"));
		assertTrue(page.contains("<td>A25</td>\n<td>Alpha</td>"));
		assertTrue(page.contains("<a href=\"/manager/news/list?sort.title=desc\">"));
		assertTrue(page.contains("<a href=\"/manager/news/list?act=1&page=2\">2</a>"));
		
		List<String> titles = titles("");
		// A page holds 18 rows, since the default order by priority gives the 25 A rows first.
		assertEquals(18, titles.size());
		assertEquals(Arrays.asList("A25", "A24", "A23"), titles.subList(0, 3));
	}
	
	@Test
	public void sortFilterAndPagingRules() throws Exception
	{
		String alpha_filter = "&filter.category=" + alpha.id;
		// Filtering to Alpha keeps the B rows out, so the title sort can be checked on A rows
		// alone.
		assertEquals(Arrays.asList("A25", "A24"), titles("?sort.title=desc" + alpha_filter).subList(0, 2));
		assertEquals(Arrays.asList("A01", "A02"), titles("?sort.title=asc" + alpha_filter).subList(0, 2));
		assertTrue(get("/manager/news/list?sort.title=desc").contains("<span class=\"sort\">(desc)</span>"));
		
		String page = get("/manager/news/list?filter.category=" + beta.id);
		assertEquals(Arrays.asList("B1", "B2", "B3", "B4", "B5"), titles("?filter.category=" + beta.id));
		assertTrue(page.contains("<option value=\"" + beta.id + "\" selected>Beta</option>"));
		
		page = get("/manager/news/list?sort.title=asc" + alpha_filter + "&page=2");
		// 25 Alpha rows at 18 per page leave 25 - 18 = 7 rows, A19 to A25, for page 2.
		assertEquals(Arrays.asList("A19", "A20", "A21", "A22", "A23", "A24", "A25"), titles("?sort.title=asc" + alpha_filter + "&page=2"));
		// A page link keeps the sort and filter and adds act=1.
		assertTrue(page.contains("<a href=\"/manager/news/list?act=1&sort.title=asc" + alpha_filter + "&page=1\">1</a>"));
		
		// a filter that is not an id and a sort on a field without sort="true" leave the plain list
		assertEquals(titles(""), titles("?filter.category=abc&sort.published=asc"));
		// A25 is first on page 1, so page 2 of the default list lacks it.
		assertFalse(get("/manager/news/list?page=2").contains("A25"));
	}
	
	@Test
	public void deleteRemovesTheRow() throws Exception
	{
		News gone = news("Gone", category("Gamma"), 400);
		post(ACTION + "RemoveModel", "model", "example.model.News", "current_id", gone.id.toString());
		assertNull(new News().findById(gone.id).first());
	}
	
	@Test
	public void reorderSavesEachPriority() throws Exception
	{
		Category gamma = category("Gamma");
		News first = news("G1", gamma, 300);
		News second = news("G2", gamma, 301);
		// Priorities 300 and 301 put G1 before G2.
		assertEquals(Arrays.asList("G1", "G2"), titles("?filter.category=" + gamma.id));
		
		// Each priority.<id> sets that record's priority: G2 gets 302, below G1's 303, so the
		// order flips.
		post(ACTION + "UpdateModel", "model", "example.model.News", "priority." + first.id, "303", "priority." + second.id, "302");
		assertEquals(Arrays.asList("G2", "G1"), titles("?filter.category=" + gamma.id));
	}
}
