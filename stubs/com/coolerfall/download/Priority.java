/*
 * Stand-in for the download manager library, which no registry serves: only what the app calls.
 */
package com.coolerfall.download;

/**
 * A request's priority. The stand-in runs requests in the order they are added, whatever their
 * priority.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
