package com.cocos.game;

//游戏配置
public class GameConfig {
    //渠道ID
    public int channelID = 0;
}
