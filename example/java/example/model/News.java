/*
 * A news record: title, published flag, priority, image name, an optional category and its photos.
 */
package example.model;

import quadavia.activerecord.instance.ActiveRecord;
import quadavia.activerecord.iterator.Array;

public class News extends ActiveRecord<News>
{
	public String title;
	public Boolean published;
	public Category category;
	public Integer priority;
	public String image;
	public Array<Photo> photos;
}
