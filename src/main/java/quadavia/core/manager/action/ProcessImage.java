/*
 * Runs an optional crop and then an optional resize on one image named by the request, and reports
 * the outcome as a map that is later serialized to JSON. Both steps work on the same Image object,
 * so when both are asked for, the resize runs after the crop. Each target directory gets a
 * trailing slash and is passed through the configuration's define filter first. Whichever step
 * fails first returns an "error" entry at once. Otherwise the map holds only "success", even when
 * neither step was requested.
 */
package quadavia.core.manager.action;

import java.util.HashMap;

import quadavia.core.image.Image;
import quadavia.core.server.Environ;

/**
 * Creates image croping and resizing
 * 
 */

public class ProcessImage extends Action {

    public ProcessImage(Environ env) {
        super(env);
    }

    @Override
    public Object render() {
        HashMap<String, String> msg = new HashMap<String, String>();
        String image_path = dispatcher.getString("image_path");
        String crop_to = dispatcher.getString("crop_to");
        Integer h = dispatcher.getInteger("h");
        Integer w = dispatcher.getInteger("w");
        Integer x = dispatcher.getInteger("x");
        Integer y = dispatcher.getInteger("y");

        String resize_to = dispatcher.getString("resize_to");
        Integer resize_width = dispatcher.getInteger("resize_width");
        Integer resize_heigth = dispatcher.getInteger("resize_height");

        Image image = null;

        // A crop is done only when "crop_to" is given. The w, h, x and y values are passed through
        // unchecked.
        if (crop_to != null) {
            image = new Image(image_path);
            try {
                // For example, "uploads/crops" becomes "uploads/crops/" before the defines are
                // applied.
                if (!crop_to.endsWith("/")) {
                    crop_to = crop_to + "/";
                }
                image.crop(w, h, x, y,
                        env.getConfiguration().filterWithDefines(crop_to));
            } catch (Exception e) {
                msg.put("error", "Some error occured, during image cropping");
                return msg;
            }
        }

        if (resize_to != null) {
            // The Image is reused when the crop step already built it, so the resize works on that
            // same object.
            if (image == null) {
                image = new Image(image_path);
            }

            try {
                System.out.println("resizing image...");
                if (!resize_to.endsWith("/")) {
                    resize_to = resize_to + "/";
                }
                image.resize(resize_width, resize_heigth,
                        env.getConfiguration().filterWithDefines(resize_to));
            } catch (Exception e) {
                msg.put("error", "Some error occured, during image resizing");
                return msg;
            }
        }

        msg.put("success", "Image done");
        return msg;
    }

}
