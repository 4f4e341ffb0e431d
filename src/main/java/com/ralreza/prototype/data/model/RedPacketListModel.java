/*
 * Holder whose nested RedPacketListResult type declares no fields or methods.
 */
package com.ralreza.prototype.data.model;

public class RedPacketListModel {

    public static class RedPacketListResult {
    }
}
