/*
 * Holds one manager menu entry: its title, link, module, parent, visibility flags, the XML element
 * that describes it and the model class it manages. Views read these through the getters and get a
 * fresh model record from the stored class.
 */
package quadavia.manager.core.model;

import quadavia.activerecord.instance.ActiveRecord;

import org.w3c.dom.Element;

public class Menu
{	
	public String title;
	public String link;
	public Class<?> target;
	public Class<?> model;
	public Boolean visible = true;
	public Boolean current = false;
	public Element node;
	public String parent;
	
	public String module_name;
	
	public String getTitle()
	{
		return title;
	}
	
	public String getModuleName()
	{
		return module_name;
	}
	
	public String getParent()
	{
		return parent;
	}
	
	public Element getNode()
	{
		return node;
	}
	
	public Boolean getCurrent()
	{
		return current;
	}
	
	public Boolean getVisible()
	{
		return visible;
	}
	
	public String getLink()
	{
		// The stored link is relative, so a link of news becomes /manager/news.
		return "/manager/" + link;
	}
	
	public ActiveRecord<?> getModelInstance()
	{
		try {
			return (ActiveRecord<?>) model.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
