/*
 * Base for form widgets. Each instance owns a template, fills it with named values and renders it
 * under the template name fixed at construction. Subclasses pass that name and may put more values
 * after the base constructor has run.
 */
package quadavia.manager.views.build;

import quadavia.activerecord.column.Column;
import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;
import quadavia.manager.core.tpl.InnerTemplate;
import quadavia.manager.helper.FieldHelper;

public abstract class FormElement
{
    Environ env;

    protected ActiveRecord<?> record;

    protected FieldHelper meta;

    String name;

    Object value;

    String tpl_name;

    InnerTemplate tpl;

    public Column col;

    public FormElement(Environ env, ActiveRecord<?> record, FieldHelper meta, Column col, String tpl_name)
    {
        this.env = env;
        this.record = record;
        this.tpl_name = tpl_name;
        this.meta = meta;
        // The template is created before the puts below, because they write into it.
        this.tpl = new InnerTemplate(env);

        this.col = col;

        put("attrs", meta.getAttrs());
        put("meta", meta);
        // The field's current value, read from the record under the field key.
        put("value", record.get(meta.getKey()));
    }

    public void put(String key, Object value)
    {
        tpl.put(key, value);
    }

    public String render()
    {
        return tpl.render(tpl_name);
    }
}
