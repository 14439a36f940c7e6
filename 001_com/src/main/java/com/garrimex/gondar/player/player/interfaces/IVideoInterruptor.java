/*
 * Takes an int tag and answers with a boolean.
 */
package com.garrimex.gondar.player.player.interfaces;

public interface IVideoInterruptor {
    //播放组件是否判断播放时中断组件
    boolean interruptorPlaying(int startTag);
}
