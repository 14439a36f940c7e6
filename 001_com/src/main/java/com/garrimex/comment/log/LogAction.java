/*
 * Callback that CardShowManager runs once when a row counts as shown.
 */
package com.garrimex.comment.log;

public interface LogAction {
    void action();
}
