/*
 * The same shape as ICommandProcessor, but the integer id it receives is a message id.
 */
package com.garrimex.gondar.player.player.base;

public interface IObserver {
    boolean handleMessage(int id, UcParams params, UcParams result);
}
