package com.dranevex.dongcaidi.model;

/**
 * Declares no fields or methods, so instances carry only their type.
 */
public class EmptyModel {
}
