/*
 * Holder whose nested RedPacketInfo type declares no fields or methods.
 */
package com.ralreza.prototype.data.model;

public class RedPacketInfoModel {

    public static class RedPacketInfo {
    }
}
