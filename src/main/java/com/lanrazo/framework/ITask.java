/*
 * A Runnable subtype that adds no methods, so tasks can be typed as ITask.
 */
package com.lanrazo.framework;

public interface ITask extends Runnable {
}
