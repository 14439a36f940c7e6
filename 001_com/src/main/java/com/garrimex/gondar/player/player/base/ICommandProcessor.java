/*
 * A handler takes an integer command id with two UcParams objects and reports the outcome as a
 * boolean.
 */
package com.garrimex.gondar.player.player.base;

public interface ICommandProcessor {
    boolean processCommand(int id, UcParams params, UcParams result);
}
