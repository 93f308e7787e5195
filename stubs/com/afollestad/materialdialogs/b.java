/*
 * Stand-in: the dialog button names, as the app's callbacks receive them; taken from the served
 * DialogAction.
 */
package com.afollestad.materialdialogs;

public enum b {
    POSITIVE, NEUTRAL, NEGATIVE
}
