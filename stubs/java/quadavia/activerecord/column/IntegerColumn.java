// Stands in for the missing quadavia framework: a column of a Integer field.
package quadavia.activerecord.column;

public class IntegerColumn extends Column
{
}
