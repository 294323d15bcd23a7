/*
 * Supplies the class-name log tag that RatingStarListener uses for its rating dialog events.
 */
package recorder.Util.helpers;

import java.util.ArrayList;
import java.util.List;

public class RatingStarUtil {
    private final static String TAG = RatingStarUtil.class.getSimpleName();
    static List entries = new ArrayList<>();

    static String getTag() {
        return TAG;
    }
}
