// Stand-in for material-dialogs 0.9.6.0 DialogAction (see MaterialDialog.java): the button a
// SingleButtonCallback was called for.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
