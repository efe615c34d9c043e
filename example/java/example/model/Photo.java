/*
 * A gallery photo with its image file name and title, attached to one news record.
 */
package example.model;

import quadavia.activerecord.instance.ActiveRecord;

public class Photo extends ActiveRecord<Photo>
{
	public News news;
	public String image;
	public String title;
}
