// Stand-in for material-dialogs 0.9.6.0 Theme (see MaterialDialog.java): light or dark dialog.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT,
    DARK
}
