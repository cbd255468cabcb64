/*
 * A reply that holds only success or failure, read from one byte and turned into an ok or failed
 * result.
 */
package com.tordano.tordano_api;

class StatusResponse extends Response {
    public final boolean success;

    /**
     * @param flag    0 fail 1 success
     */
    public StatusResponse(CommandCode cmd, byte flag) {
        // Only exactly 1 means success; 0, 2 or any other value counts as failure.
        this(cmd, flag == 1);
    }

    public StatusResponse(CommandCode cmd, boolean success) {
        super(cmd);
        this.success = success;
    }

    public StatusResponse(CommandCode cmd, byte[] data){
        // Reads only data[0], so the array must not be empty; createResponse ensures this before
        // calling it.
        this(cmd,data[0]);
    }

    @Override
    public TordaNo_Result toResult() {
        if(this.success){
            return TordaNo_Result.ok();
        }else {
            return TordaNo_Result.failed();
        }
    }
}
