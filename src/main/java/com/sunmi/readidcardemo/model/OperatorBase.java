package com.sunmi.readidcardemo.model;

/**
 * Answer type of a platform call that no screen reads a field of.
 */
public class OperatorBase {
}
