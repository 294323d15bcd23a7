// Stand-in for material-dialogs 0.9.6.0 Theme (see MaterialDialog.java): the callers ask only for
// the light dialog, which the stand-in always shows.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT
}
