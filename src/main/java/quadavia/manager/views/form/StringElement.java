/*
 * Widget for plain text and integer columns that renders forms/string.htm; it puts the field
 * metadata under "meta" again after the base constructor.
 */
package quadavia.manager.views.form;

import quadavia.activerecord.column.Column;
import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;
import quadavia.manager.helper.FieldHelper;
import quadavia.manager.views.build.FormElement;

public class StringElement extends FormElement
{
    public StringElement(Environ env, ActiveRecord<?> record, FieldHelper meta, Column col)
    {
        super(env, record, meta, col, "forms/string.htm");
        put("meta", meta);
    }
}
