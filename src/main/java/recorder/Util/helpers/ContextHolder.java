/*
 * Wraps a single Context supplied at construction in a private field.
 */
package recorder.Util.helpers;

import android.content.Context;

public class ContextHolder {
    private Context context;

    public ContextHolder(Context context){
        this.context = context;
    }
}
