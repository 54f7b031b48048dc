/*
 * A one-method listener whose onDialogDone() takes no arguments and returns nothing.
 */
package com.lanrazo.lightningDS.interf;

public interface OnDialogDoneListener
{
    public void onDialogDone();
}
