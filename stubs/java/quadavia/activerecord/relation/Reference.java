// Stands in for the missing quadavia framework: the model on the far side of a relation.
package quadavia.activerecord.relation;

import quadavia.activerecord.instance.ActiveRecord;

public class Reference
{
	Class<?> target;
	
	public Reference(Class<?> target)
	{
		this.target = target;
	}
	
	@SuppressWarnings("unchecked")
	public Class<? extends ActiveRecord<?>> getActiveRecordClass()
	{
		return (Class<? extends ActiveRecord<?>>) target;
	}
}
