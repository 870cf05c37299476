/*
 * Empty model class with no fields or behaviour of its own.
 */
package com.garvolix.ebook.model;

public class SpecialOfferModel {
}
