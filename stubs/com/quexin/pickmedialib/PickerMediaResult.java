// Stands in for com.quexin.pickmedialib.PickerMediaResult (media picker library, not served):
// what PickerMediaContract hands back.
package com.quexin.pickmedialib;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaResult {

    private final List<Media> resultData = new ArrayList<>();

    /** True when the user picked at least one item. */
    public boolean isPicked() {
        return !resultData.isEmpty();
    }

    public List<Media> getResultData() {
        return resultData;
    }

    public static class Media {
        private final String path;

        Media(String path) {
            this.path = path;
        }

        /** The picked item as a uri string, loadable by Glide. */
        public String getPath() {
            return path;
        }
    }
}
