/*
 * Plain stand-in for an ad service: no ad ever loads, and showing one shows nothing.
 */
package com.facebook.ads;

public class AdError {
}
