/*
 * Splits key-display into a FieldHelper; input not giving exactly two parts becomes the key alone.
 */
package quadavia.manager.helper;

public class ARHelper
{
	public static FieldHelper getField(String input)
	{
		String[] s = input.split("-");
			
		if (s.length == 2)
		{
			return new FieldHelper(s[0], s[1]);
		}
		
		return new FieldHelper(input, null);
	}
}
