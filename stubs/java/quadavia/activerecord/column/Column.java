// Stands in for the missing quadavia framework: a model's field as a column. A reference (M:1)
// holds the related record's id; a 1:M relation has no column of its own.
package quadavia.activerecord.column;

import java.lang.reflect.Field;

import quadavia.activerecord.relation.Reference;

public class Column
{
	Field field;
	Reference reference;
	Reference one2many;
	
	public Column set(Field field, Reference reference, Reference one2many)
	{
		this.field = field;
		this.reference = reference;
		this.one2many = one2many;
		return this;
	}
	
	public Field getField()
	{
		return field;
	}
	
	public Reference getReference()
	{
		return reference;
	}
	
	public Reference getOne2ManyRelation()
	{
		return one2many;
	}
	
	public Reference getOne2OneRelation()
	{
		return null;
	}
}
