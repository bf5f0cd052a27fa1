/*
 * Package-private base; the activity uses its ad-based subclass as the gate for each IR send.
 */
package com.brabelio;

/**
 * Decides whether a remote action may run and is told of each one that does.
 */
abstract class MonetizationAdapter {
    abstract boolean IsActionAllowed();

    abstract void RegisterAction();
}
