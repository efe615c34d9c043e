// Stands in for the missing quadavia framework: a column of a String field.
package quadavia.activerecord.column;

public class StringColumn extends Column
{
}
