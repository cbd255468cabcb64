/*
 * A no-argument action, run by DelayedRunner on its timer thread.
 */
package com.tordano.tordano_api;

interface Callback {
	public void run();
}
