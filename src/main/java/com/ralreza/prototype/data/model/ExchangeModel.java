/*
 * Holder whose nested ExchangeResult type declares no fields or methods.
 */
package com.ralreza.prototype.data.model;

public class ExchangeModel {

    public static class ExchangeResult {
    }
}
