/*
 * Thrown when an object is not of the required type.
 */
package com.talnora.google.utils;

/**
 * 传入的对象不是所需的类型
 */
public class EfunReferenceObjectException extends RuntimeException {

    public EfunReferenceObjectException(Class<?> need, Object given) {
        // Example: a need of String.class with a given Integer yields "need java.lang.String, but
        // got java.lang.Integer". A null given prints "null". The need argument must not be null.
        super("need " + need.getName() + ", but got " + (given == null ? "null" : given.getClass().getName()));
    }
}
