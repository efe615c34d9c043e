/*
 * Saves ActiveRecord rows of the class named by the request's "model" value, in one of two modes.
 * A non-empty "priority" map rewrites only the "priority" column of each listed row. Otherwise the
 * "fields" map is written into the record with "current_id", or into a new instance when no id is
 * sent. The returned map may hold an "error" entry, a serialized "model" entry, or both.
 * Serialization is tried even after a failure.
 */
package quadavia.core.manager.action;

import java.util.HashMap;

import quadavia.activerecord.instance.ActiveRecord;
import quadavia.core.server.Environ;

/**
 * Update or insert actions of manager module
 */

public class UpdateModel extends Action {

	public UpdateModel(Environ env) {
		super(env);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Object render() {
		Integer current_id = dispatcher.getInteger("current_id");
		String model = dispatcher.getString("model");
		HashMap<Object, Object> fields = dispatcher.getMap("fields");

		HashMap<Object, Object> priority = dispatcher.getMap("priority");

		ActiveRecord target = null;
		HashMap<String, Object> data = new HashMap<String, Object>();

		try {
			target = Class.forName(model, false, getClass().getClassLoader()).asSubclass(ActiveRecord.class).newInstance();
			// In priority mode the keys are row ids and the values are new priorities. Ids with no
			// row are skipped. When the loop ends, target is the last saved row, or the blank
			// instance if no id matched.
			if (priority != null && priority.size() > 0) {
				for (Object dict_id : priority.keySet()) {
					Object row = target.findById(dict_id).first();
					if (row == null) {
						continue;
					}
					target = (ActiveRecord) row;
					target.setValue("priority", priority.get(dict_id));
					target.save();
				}
			} else {
				// With no current_id the freshly built instance stays as target, so the save below
				// inserts a new row.
				if (current_id != null) {
					target = (ActiveRecord) target.findById(current_id).first();
				}
				for (Object f : fields.keySet()) {
					// Every field value is stored as its toString() form, whatever type the
					// request map held.
					String value = fields.get(f).toString();
					String fieldName = f.toString();
					target.setValue(fieldName, value);
				}
				
				target.save();
			}
		} catch (Exception e) {
			e.printStackTrace();
			data.put("error", "Some error occured, during model saving");
		}

		try {
			if (target != null) {
				data.put("model", target.serialize());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
    }

}
