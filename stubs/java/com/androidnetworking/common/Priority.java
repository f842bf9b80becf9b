/*
 * Replacement for the Fast Android Networking library: a request's priority. Requests here run
 * synchronously, so it orders nothing.
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
