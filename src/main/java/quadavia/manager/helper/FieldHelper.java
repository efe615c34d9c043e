/*
 * Carries one field's key and optional display part, as ARHelper splits them. The title, Attrs and
 * source XML element start out null and are set afterwards through the setters.
 */
package quadavia.manager.helper;

import org.w3c.dom.Element;

public class FieldHelper
{
	String key;
	String display;
	String title;
	Attrs attrs;
	Element element;
	
	public FieldHelper(String key, String display)
	{
		this.key = key;
		this.display = display;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getDisplay()
	{
		return display;
	}
	
	public void setAttrs(Attrs attrs)
	{
		this.attrs = attrs;
	}
	
	public Attrs getAttrs()
	{
		return attrs;
	}
	
	public void setElement(Element element)
	{
		this.element = element;
	}
	
	public Element getElement()
	{
		return element;
	}
}
