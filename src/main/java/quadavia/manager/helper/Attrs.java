/*
 * Copies a DOM node's attributes into a name-to-value map and returns single values wrapped in a
 * Dispatcher.
 */
package quadavia.manager.helper;

import java.util.HashMap;

import quadavia.core.dispatcher.Dispatcher;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Attrs
{
	HashMap<String, Object> vals = new HashMap<String, Object>();
	
	
	public Attrs(NamedNodeMap namedNodeMap)
	{
		for (int i = 0; i <= namedNodeMap.getLength()-1; i++)
		{
			Node item = namedNodeMap.item(i);
			
			String name = item.getNodeName();				
			Object value = item.getNodeValue();
			
			// Attributes with a null name are skipped; a null value is still stored.
			if (name != null)
			{
				vals.put(name, value);
			}
		}
	}
	
	public HashMap<String, Object> getList()
	{
		// Returns the map itself, so changes made through it show up in get.
		return vals;
	}
	
	/**
	 * Returns the attribute value wrapped in a Dispatcher, or null if the attribute is absent.
	 */
	public Dispatcher get(String key)
	{
		if (vals.containsKey(key))
		{
			return new Dispatcher(vals.get(key));
		}
		
		return null;
	}
}
