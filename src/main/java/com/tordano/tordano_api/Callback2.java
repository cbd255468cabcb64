package com.tordano.tordano_api;

interface Callback2 {
	public void run();
}
