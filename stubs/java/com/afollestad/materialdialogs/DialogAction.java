// Stand-in for the dialog library's button names (no registry serves that library).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
