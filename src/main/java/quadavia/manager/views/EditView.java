/*
 * Renders the edit form for one stored record. The id comes from the request's pd parameter, and
 * the matching row is loaded through the menu's model. A ViewBuilder in edit-view mode then
 * supplies tabs, title and description for the template shared with AddView.
 */
package quadavia.manager.views;

import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.dispatcher.URIDispatcher;
import quadavia.core.server.Environ;
import quadavia.manager.core.Renderable;
import quadavia.manager.core.model.Menu;
import quadavia.manager.views.build.ViewBuilder;

public class EditView extends Renderable
{
	Menu menu;
	URIDispatcher dispatcher;
	
	public EditView(Environ env)
	{
		super(env);
	}
	
	public EditView(Environ env, Menu menu)
	{
		super(env);
		
		this.menu = menu;
		dispatcher = env.getRequest().getUserData().getDispatcher();
	}
	
	@Override
	public Object render()
	{
		Integer id = dispatcher.getInteger("pd");
		
		try
		{
			ActiveRecord<?> inst = (ActiveRecord<?>)menu.getModelInstance().findById(id).first();
			
			ViewBuilder view = new ViewBuilder(env, inst, menu.getNode(), "edit-view");
		
			put("tabs", view.getTabs());
			
			put("module_title", view.getTitle());
			put("module_desc", view.getDesc());
			
			return renderTemplate("edit-view/edit-view.htm");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure in the lookup, the build or the render returns the plain string error
			// instead of the page.
			return "error";
		}
	}
}
