/*
 * A one-method callback whose action() takes no arguments and returns nothing.
 */
package com.lanrazo.lightningDS.interf;

public interface IRenderSourceChangeCallback {
    void action();

}
