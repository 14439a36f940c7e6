/*
 * One state of a state machine: it is entered, exited and given messages, and reports HANDLED or
 * NOT_HANDLED for each.
 */
package com.garrimex.base.state;

import android.os.Message;

/**
 * A state of a state machine.
 */
public interface IState {


    public static final boolean HANDLED = true;
    public static final boolean NOT_HANDLED = false;


    public void    enter    ();
    public void    exit     ();
    public boolean processMessage(Message msg);


    public String getName();


}
