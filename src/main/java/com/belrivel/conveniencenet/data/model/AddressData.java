/*
 * Declares a model type that has no fields or methods.
 */
package com.belrivel.conveniencenet.data.model;

public class AddressData {
}
