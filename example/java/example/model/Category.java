/*
 * Holds a category's title; news records point to one through their category field.
 */
package example.model;

import quadavia.activerecord.instance.ActiveRecord;

public class Category extends ActiveRecord<Category>
{
	public String title;
}
