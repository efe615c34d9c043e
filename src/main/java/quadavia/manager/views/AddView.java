/*
 * Renders the add form for a menu's model. A ViewBuilder in add-view mode gets a new model
 * instance and the menu's XML node, and supplies the tabs, title and description. These fill the
 * edit-view template that EditView also uses.
 */
package quadavia.manager.views;

import quadavia.core.dispatcher.URIDispatcher;
import quadavia.core.server.Environ;
import quadavia.manager.core.Renderable;
import quadavia.manager.core.model.Menu;
import quadavia.manager.views.build.ViewBuilder;

public class AddView extends Renderable
{
	URIDispatcher dispatcher;
	Menu menu;
	
	public AddView(Environ env)
	{
		super(env);
	}
	
	public AddView(Environ env, Menu menu)
	{
		super(env);
		
		this.menu = menu;
		dispatcher = env.getRequest().getUserData().getDispatcher();
	}
	
	@Override
	public Object render()
	{
		try
		{
			ViewBuilder view = new ViewBuilder(env, menu.getModelInstance(), menu.getNode(), "add-view");
		
			put("tabs", view.getTabs());
				
			System.out.println(view.getTitle());
			
			put("module_title", view.getTitle());
			put("module_desc", view.getDesc());
			
			return renderTemplate("edit-view/edit-view.htm");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while building or rendering returns a fixed error string instead of the
			// page.
			return "error occured";
		}
	}
}
