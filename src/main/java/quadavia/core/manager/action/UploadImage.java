/*
 * Stores the uploaded file from the "image" form field into the directory given by the request's
 * "path" value, after applying configuration defines. The checks run in a fixed order: a null path
 * is rejected first, then an upload of size zero. Only then is the file named, either with a
 * generated name or with "image_name", and written. The map returned holds either an "error" entry
 * or the stored file's "path" and "name".
 */
package quadavia.core.manager.action;

import java.util.HashMap;

import quadavia.core.server.Environ;
import quadavia.core.ui.File;

/**
 * Upload action described to upload and process image
 */

public class UploadImage extends Action {

	public UploadImage(Environ env) {
		super(env);
	}

	@Override
	public Object render() {

		File image = new File("image");
		image.setFieldName("image");
		image.setEnviron(env);

		HashMap<String, String> msg = new HashMap<String, String>();
		String path = dispatcher.getString("path");
		// Defines are applied before the null check, so that check tests the filtered value.
		path = env.getConfiguration().filterWithDefines(path);

		if (path == null) {
			msg.put("error", "Path is null, validate javascript");
			return msg;
		}

		// A size of zero is taken to mean that no file was picked in the form.
		if (image.getSize() == 0) {
			msg.put("error", "Please, pick image, and then press \"Upload\"");
			return msg;
		}

		try {
			String image_name = dispatcher.getString("image_name");
			Boolean generate_name = dispatcher.getBoolean("generate_name");
			if (generate_name) {
				image.generateName();
			} else {
				image.setName(image_name);
			}
			image.upload(path);

			msg.put("path", image.getFilePath());
			msg.put("name", image.getName());

		} catch (Exception e) {
			e.printStackTrace();
			msg.put("error", "Error occured, during file upload.");
		}
		return msg;
    }

}
