/*
 * Holds one column's settings read from markup: field name, title, width, and sort and filter
 * flags. The setters take loose attribute values and change state only on a value they recognise,
 * so the defaults stand otherwise.
 */
package quadavia.manager.views.properies.table;

import java.util.LinkedHashMap;

public class TableField
{
    
    private Integer width;
    private Boolean sort = false;
    private String field;
    private String title;
    private Boolean filter = false;
    private LinkedHashMap<Integer, String> filter_settings;
    
    public TableField(String field, String title)
    {
        this.field = field;
        this.title = title;
    }
    
    /**
     * Only the exact string "true" turns filtering on; any other value, including "TRUE", leaves
     * the current flag, and nothing here turns it back off.
     */
    public void setFilter(Object filter)
    {
        if (filter != null)
        {
            if (filter.toString().equals("true"))
            {
                this.filter = true;
            }
        }
    }
    
    public void setFilterSettings(LinkedHashMap<Integer, String> values)
    {
        this.filter_settings = values;
    }
    
    public LinkedHashMap<Integer, String> getFilterSettings()
    {
        return this.filter_settings;
    }
    
    public Boolean isFiltered()
    {
        return this.filter;
    }
    
    /**
     * A value that doesn't parse as an integer is ignored, leaving width null or at its previous
     * value.
     */
    public void setWidth(Object width)
    {
        if (width != null)
        {
            try
            {
                this.width = Integer.parseInt(width.toString());
            }
            catch (NumberFormatException e)
            {
                
            }
        }
    }
    
    public String getFieldName()
    {
        return this.field;
    }
    
    /**
     * Strips a single hyphenated suffix: "owner-name" gives "owner", while "a-b-c" or "name" come
     * back unchanged.
     */
    public String getARField()
    {
        String[] splitted = this.field.split("-");
        if (splitted.length == 2)
            return splitted[0];
        return this.field;
    }

    public String getTitle()
    {
        return this.title;
    }
    
    public void setSort(Object sort)
    {
        if (sort != null && sort.toString().equals("true"))
        {
            this.sort = true;
        }
    }
    
    public Integer getWidth()
    {
        return this.width;
    }
    
    public Boolean getSort()
    {
        return this.sort;
    }
}
