/*
 * A callback contract: action receives an extra string, and postAction takes no arguments.
 */
package com.lanrazo.framework;

public interface IBaseAction {
    void action(final String extra);
    void postAction();
}
