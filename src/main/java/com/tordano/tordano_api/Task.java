/*
 * A single action run by a TaskThread; UsbDriver uses it for its read loop.
 */
package com.tordano.tordano_api;

interface Task {
    void run();
}
