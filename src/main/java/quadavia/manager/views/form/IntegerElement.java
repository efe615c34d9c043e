/*
 * Widget that only binds the forms/integer.htm template; it adds nothing beyond the attributes,
 * metadata and value that the base constructor puts.
 */
package quadavia.manager.views.form;

import quadavia.activerecord.column.Column;
import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;
import quadavia.manager.helper.FieldHelper;
import quadavia.manager.views.build.FormElement;

public class IntegerElement extends FormElement
{
    public IntegerElement(Environ env, ActiveRecord<?> record, FieldHelper meta, Column col)
    {
        super(env, record, meta, col, "forms/integer.htm");
    }
}
