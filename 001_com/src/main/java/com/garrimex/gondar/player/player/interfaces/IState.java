/*
 * A state exposes one int through value().
 */
package com.garrimex.gondar.player.player.interfaces;

public interface IState {
    int value();
}
