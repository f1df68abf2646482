/*
 * A handler the engine calls by key, given the JSON input and callback name.
 */
package com.obvifen.x3dgame.lib;

/**
 * One platform function the engine calls by key: the engine's JSON input and callback name in,
 * the answer out.
 */
public interface PlatformInterface {
    String PlatformFunc(String strInput, String jsoncallback);
}
