// Stands in for the missing quadavia framework: equality conditions joined by AND.
package quadavia.activerecord.criteria;

import java.util.ArrayList;

public class Criteria
{
	ArrayList<Object[]> conditions = new ArrayList<Object[]>();
	
	public Criteria and(String field, Object value)
	{
		conditions.add(new Object[] { field, value });
		return this;
	}
	
	public Criteria and(Criteria criteria)
	{
		conditions.addAll(criteria.conditions);
		return this;
	}
	
	/**
	 * Each condition as { field, value }.
	 */
	public ArrayList<Object[]> getConditions()
	{
		return conditions;
	}
}
