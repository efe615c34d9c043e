// Stands in for the missing quadavia framework: the type of a Date field.
package quadavia.activerecord.fieldtypes;

public class Date
{
}
