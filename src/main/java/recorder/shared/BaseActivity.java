/*
 * Abstract activity base over the in-app update activity; its onCreate only passes through to the
 * superclass.
 */
package recorder.shared;

import android.os.Bundle;

import com.calldorado.inappupdate.InAppUpdateActivity;

public abstract class BaseActivity extends InAppUpdateActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
