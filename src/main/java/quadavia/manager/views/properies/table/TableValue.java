/*
 * Resolves a column's value from an ActiveRecord model at construction time and reports a simple
 * type label for it. A name like "owner-name" reads owner from the model and then name from that
 * related record.
 */
package quadavia.manager.views.properies.table;

import quadavia.activerecord.fieldtypes.Date;
import quadavia.activerecord.fieldtypes.DateTime;
import quadavia.activerecord.instance.ActiveRecord;

public class TableValue
{
    
    String name;
    ActiveRecord<?> model;
    
    Object value;
    
    public TableValue(String name, ActiveRecord<?> model)
    {
        this.name = name;
        this.model = model;
        
        value = __processValue();
    }
    
    /**
     * Maps the value to a label by the first matching class check; null or any other type gives
     * null.
     */
    private String __detectType(Object value)
    {
        if (value instanceof String)
            return "string";
        else if (value instanceof Integer)
            return "integer";
        else if (value instanceof Float)
            return "float";
        else if (value instanceof Boolean)
            return "boolean";
        else if (value instanceof DateTime)
            return "datetime";
        else if (value instanceof Date)
            return "date";
        
        return null;
    }
    
    public String getType()
    {
        return __detectType(value);
    }
    
    public Object getValue()
    {
        return value;
    }
    
    private Object __processValue()
    {
        
        String[] parts = name.split("-");
        String next_field = null;
        
        // Only a single hyphen splits the name, and the name field is then replaced by its first
        // part.
        if (parts.length == 2)
        {
            name = parts[0];
            next_field = parts[1];
        }
        
        Object val = model.get(name);
        // If the first lookup isn't an ActiveRecord, that value is kept as is and the second part
        // is ignored.
        if (val instanceof ActiveRecord && next_field != null)
        {
            val = ((ActiveRecord<?>) val).get(next_field);
        }
            
        value = val;
        
        return val;
    }
}
