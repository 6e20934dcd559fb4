/*
 * Stand-in for SlideBack (com.oubowu:slideback), swipe-right-to-close for activities. No registry
 * reachable here serves that library, so this small class gives only the members the app calls.
 */
package com.oubowu.slideback.callbak;

/**
 * Type of attach's last argument. The app passes null and nothing calls a method on it, so it
 * declares none.
 */
public interface OnSlideListener {
}
