// Stands in for the missing quadavia framework: a column of a Boolean field.
package quadavia.activerecord.column;

public class BooleanColumn extends Column
{
}
