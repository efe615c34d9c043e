// Stands in for the missing quadavia framework: pages a query and writes the HTML links to the
// pages around the current one (link + page number).
package quadavia.core.helper.paginator;

public class ManagerPaginator
{
	int per_page;
	String link;
	int page;
	int total;
	int shift = 3;
	String next_text = "next";
	String prev_text = "prev";
	
	public ManagerPaginator(int per_page, String link, Integer page)
	{
		this.per_page = per_page;
		this.link = link;
		this.page = page == null || page < 1 ? 1 : page;
	}
	
	public void setNextText(String next_text)
	{
		this.next_text = next_text;
	}
	
	public void setPrevText(String prev_text)
	{
		this.prev_text = prev_text;
	}
	
	public void setShift(int shift)
	{
		this.shift = shift;
	}
	
	public void setTotal(int total)
	{
		this.total = total;
	}
	
	public int getPerPage()
	{
		return per_page;
	}
	
	public int getOffset()
	{
		return (page - 1) * per_page;
	}
	
	public String generate()
	{
		int pages = (total + per_page - 1) / per_page;
		StringBuilder html = new StringBuilder();
		if (pages < 2)
		{
			return "";
		}
		if (page > 1)
		{
			__link(html, page - 1, prev_text);
		}
		for (int p = Math.max(1, page - shift); p <= Math.min(pages, page + shift); p++)
		{
			if (p == page)
			{
				html.append("<b>").append(p).append("</b> ");
			}
			else
			{
				__link(html, p, String.valueOf(p));
			}
		}
		if (page < pages)
		{
			__link(html, page + 1, next_text);
		}
		return html.toString();
	}
	
	private void __link(StringBuilder html, int page, String text)
	{
		html.append("<a href=\"").append(link).append(page).append("\">").append(text).append("</a> ");
	}
}
