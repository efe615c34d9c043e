/*
 * Builds the list page for a menu's model. render reads the field layout from the menu's XML node
 * and keeps only the fields that match real columns, loading option lists for filter fields. It
 * picks one sort from the sort parameters and adds conditions from the filter parameters. It then
 * shows 18 rows a page, each a map of TableValue by field name, with page links that keep the sort
 * and filters. __filterSearch has to run before the filters field is read.
 */
package quadavia.manager.views;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import quadavia.activerecord.column.Column;
import quadavia.activerecord.criteria.Criteria;
import quadavia.activerecord.instance.ActiveRecord;
import quadavia.activerecord.iterator.Array;
import quadavia.core.dispatcher.URIDispatcher;
import quadavia.core.helper.paginator.ManagerPaginator;
import quadavia.core.server.Environ;
import quadavia.manager.core.Renderable;
import quadavia.manager.core.model.Menu;
import quadavia.manager.views.properies.table.CurrentSortStatus;
import quadavia.manager.views.properies.table.Table;
import quadavia.manager.views.properies.table.TableField;
import quadavia.manager.views.properies.table.TableValue;

public class TableView extends Renderable
{
	Menu menu;
	URIDispatcher dispatcher;
	/**
	 * Holds the active filter values by model field, as set by __filterSearch; null until that
	 * runs.
	 */
	protected HashMap<String, Integer> filters;
	
	public TableView(Environ env)
	{
		super(env);
	}
	
	public TableView(Environ env, Menu menu)
	{
		super(env);
		
		this.menu = menu;
		dispatcher = env.getRequest().getUserData().getDispatcher();
	}
	
	/**
	 * Method that returns Table-settings for filters.
	 * It gets appropriate model for key, targeted in filter and creates the model itself.
	 * After this it executes selection of all fields and sorting by ID
	 * And at the end it fills LinkedHashMap of Integer,String types to make filter list.
	 * 
	 * After that values are being passed to @see quadavia.manager.views.properies.table.TableField#setFilterSettings()
	 */
	private void __getFilters(TableField tf, String ar_key, String title)
	{
		// Maps each related row's id to its label in ascending id order; an exception keeps only
		// the rows collected so far.
		LinkedHashMap<Integer, String> result = new LinkedHashMap<Integer, String>();
		
		ActiveRecord<?> record = menu.getModelInstance();
		
		try
		{
			// The type of the model's public field ar_key is built with its no-arg constructor; a
			// type that is not an ActiveRecord leaves the list empty.
			Class<?> target_type = record.getClass().getField(ar_key).getType();
			Object target = target_type.newInstance();
			
			if (target instanceof ActiveRecord<?>)
			{
				ActiveRecord<?> target_model = ((ActiveRecord<?>)target);
				
				target_model.order("id", "ASC");
				
				for (Object item : target_model.all())
				{
					ActiveRecord<?> item_record = ((ActiveRecord<?>)item);
					
					result.put(item_record.getId(), item_record.get(title) != null ? item_record.get(title).toString() : null);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		tf.setFilterSettings(result);
	}
	
	/**
	 * Method that validates all fields and filter them. If some of the fields are filters, automatically call generation of {@link #__getFilters} 
	 */
	private ArrayList<TableField> __validateFields(ArrayList<TableField> cols)
	{
		ArrayList<TableField> filtered = new ArrayList<TableField>();
		
		ActiveRecord<?> record = menu.getModelInstance();
		
		try
		{
			LinkedHashMap<String, Column> columns = record.getActiveRecordDispatcher().getColumnInfo();
			
			for (TableField tf : cols)
			{
				String name = tf.getFieldName();
				String[] splitted;
				String filter_key = null;
				
				// A name such as category_id-title gives the column category_id and the label
				// column title; any other count of parts keeps the whole name.
				if ((splitted = name.split("-")).length == 2)
				{
					name = splitted[0];
					filter_key = splitted[1];
				}
				
				if (columns.containsKey(name))
				{
					if (tf.isFiltered())
					{
						__getFilters(tf, name, filter_key);
					}
					
					filtered.add(tf);
				}
			}
			
			return filtered;
		}
		catch (Exception e)
		{
		}
		
		// If the column info can't be read, only the fields accepted so far are returned.
		return filtered;
	}
	
	/**
	 * Method that fills in ArrayList of global table rows with Table-data of model's, values that correspond
	 * to Table-fields to written dataset for a template. 
	 */
	private ArrayList<LinkedHashMap<String, TableValue>> __filterResults(ArrayList<TableField> cols, Array<?> result)
	{
		ArrayList<LinkedHashMap<String, TableValue>> dataset = new ArrayList<LinkedHashMap<String, TableValue>>();
		
		for (Object r : result)
		{
			ActiveRecord<?> record = (ActiveRecord<?>)r;
			
			LinkedHashMap<String, TableValue> row = new LinkedHashMap<String, TableValue>();
			
			for (TableField tf : cols)
			{
				// Cells are keyed by the full field name, hyphen part included, matching the
				// header list order.
				row.put(tf.getFieldName(), new TableValue(tf.getFieldName(), record));
			}
			
			dataset.add(row);
		}
		
		return dataset;
	}
	
	private CurrentSortStatus __figureOutSorting(ArrayList<TableField> cols)
	{
		for (TableField tf : cols)
		{
			if (tf.getSort())
			{
				String direction = null;
				
				// The first sortable field whose sort.<name> parameter is ASC or DESC, in any
				// case, wins. For example, sort.title=desc sorts by title descending.
				if ((direction = dispatcher.getString("sort." + tf.getFieldName())) != null)
				{
					// only plain sort directions reach the query
					if (direction.equalsIgnoreCase("ASC") || direction.equalsIgnoreCase("DESC"))
					{
						return new CurrentSortStatus(tf.getTitle(), tf.getFieldName(), direction);
					}
				}
			}
		}
		
		return null;
	}
	
	public Criteria __filterSearch(ArrayList<TableField> cols)
	{
		HashMap<String, Integer> filters = new HashMap<String, Integer>();
		Criteria criteria = new Criteria();
		
		for (TableField tf : cols)
		{
			if (tf.isFiltered())
			{
				Integer key = null;
				
				// Only filter fields whose filter.<arField> parameter gives an integer add a
				// condition; filter.category_id=3 adds category_id with value 3.
				if ((key = dispatcher.getInteger("filter." + tf.getARField())) != null)
				{
					criteria.and(tf.getARField(), key);
					filters.put(tf.getARField(), key);
				}
			}
		}
		
		this.filters = filters;
		put("filters", filters);
		
		return criteria;
	}
	
	@Override
	public Object render()
	{
		String link = menu.getLink() + "?";
		
		put("current_link", menu.getLink());
		put("model", menu.getModelInstance().getClass().getCanonicalName());
		
		// act=1 opens the query string so that every later part can start with &.
		String paginator_link = menu.getLink() + "?act=1";
		
		Table properties = new Table(menu.getNode());
		
		ArrayList<TableField> cols = __validateFields(properties.getFieldCollection());
		CurrentSortStatus sort = __figureOutSorting(properties.getFieldCollection());
		
		put("headers", cols);
		put("sort", sort);
		put("link", link);
		put("edit_link", "/manager/" + menu.getModuleName() + "/edit");
		
		ActiveRecord<?> record = menu.getModelInstance();
		
		try
		{
			// The chosen sort is both applied and kept in the paginator link; without one, a model
			// with a priority column is ordered by it ascending.
			if (sort != null)
			{
				paginator_link += "&sort." + sort.getField() + "=" + sort.getDirection();
				record.order(sort.getField(), sort.getDirection());
			}
			else
			{
				if (record.getActiveRecordDispatcher().getColumnInfo().containsKey("priority"))
				{
					record.order("priority", "ASC");
				}
			}
			
			Criteria criteria = new Criteria();
			criteria.and(__filterSearch(cols));
			
			record.find(criteria);
			
			// Each active filter is added to the link, for example &filter.category_id=3, so page
			// links keep the same selection.
			if (filters != null)
			{
				for (String key : filters.keySet())
				{
					Integer id = filters.get(key);
					
					paginator_link += "&filter." + key + "=" + id;
				}
			}
			
			// Takes the current page from the page parameter; the next and previous texts are HTML
			// arrow entities.
			ManagerPaginator pag = new ManagerPaginator(18, paginator_link + "&page=", dispatcher.getInteger("page"));
			pag.setNextText("&raquo;");
			pag.setPrevText("&laquo;");
			pag.setShift(4);
			record.paginate(pag);
			
			put("paginator", record.getActiveRecordPaginator().generate());
			
			Array<?> result = record.all();
			
			__filterResults(cols, result);
			
			put("values", __filterResults(cols, result));
		}
		catch (Exception e)
		{
			// Headers, sort and links are already set, so the page still renders, without rows or
			// a paginator.
			e.printStackTrace();
		}
		
		put("module_title", menu.getParent());
		put("action_title", menu.title);
		
		return renderTemplate("table-view/table.htm");
	}
}
