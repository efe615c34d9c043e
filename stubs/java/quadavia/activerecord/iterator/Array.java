// Stands in for the missing quadavia framework: the rows a query gives.
package quadavia.activerecord.iterator;

import java.util.ArrayList;
import java.util.Iterator;

public class Array<T> implements Iterable<T>
{
	ArrayList<T> items;
	
	public Array(ArrayList<T> items)
	{
		this.items = items;
	}
	
	/**
	 * Null when there is no row.
	 */
	public T first()
	{
		return items.isEmpty() ? null : items.get(0);
	}
	
	@Override
	public Iterator<T> iterator()
	{
		return items.iterator();
	}
}
