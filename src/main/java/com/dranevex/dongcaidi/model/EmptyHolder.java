package com.dranevex.dongcaidi.model;

/**
 * Has no state; only the type itself can be told apart.
 */
public class EmptyHolder {
}
