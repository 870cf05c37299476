package com.garvolix.chat.session.extension;

/**
 * Type tags passed to CustomAttachParser.packData; each value must stay distinct.
 */
public interface CustomAttachmentType {

    /** 猜拳 **/
    int Guess = 1;

    /** 阅后即焚 **/
    int SnapChat = 2;

    /** 贴图 **/
    int Sticker = 3;

	 /** 白板 **/
    int RTS = 4;

    /** 红包 **/
    int RedPacket = 5;

    /** 开红包消息 **/
    int OpenedRedPacket = 6;
}
