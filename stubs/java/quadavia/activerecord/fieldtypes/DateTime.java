// Stands in for the missing quadavia framework: the type of a DateTime field.
package quadavia.activerecord.fieldtypes;

public class DateTime
{
}
