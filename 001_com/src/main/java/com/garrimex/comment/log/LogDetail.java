/*
 * Exposure state that CardShowManager keeps per list item, plus the action to run.
 */
package com.garrimex.comment.log;

/**
 * 定义一个Log的Model
 */
public class LogDetail {

    public int id;
    public int detailPos;
    public int cardType;
    public boolean visible;
    public long firstVisibleTime;
    public boolean logged;
    public LogAction logAction;
}
