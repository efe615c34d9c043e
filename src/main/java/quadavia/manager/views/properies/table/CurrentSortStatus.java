package quadavia.manager.views.properies.table;

/**
 * @title Current order status for field.
 */
public class CurrentSortStatus
{
    
    /**
     * A direction:
     * - asc
     * - desc
     */
    protected String direction;
    /**
     * Sort field name.
     */
    protected String field;
    /**
     * Field title.
     */
    protected String title;
    
    
    /**
     * Constructor.
     */
    public CurrentSortStatus(String title, String field, String direction)
    {
        // Any direction other than a case-insensitive "asc", including null, is stored as "desc".
        // For example "ASC" becomes "asc" and "up" becomes "desc".
        if (direction != null && direction.toLowerCase().equals("asc"))
        {
            this.direction = "asc";
        }
        else
        {
            this.direction = "desc";
        }

        this.title = title;
        this.field = field;
    }
    
    /**
     * Get field title.
     * @return
     */
    public String getTitle()
    {
        return this.title;
    }
    
    /**
     * Get sort direction.
     * @return
     */
    public String getDirection()
    {
        return this.direction;
    }
    
    /**
     * Get sort field name.
     * @return
     */
    public String getField()
    {
        return this.field;
    }
}
