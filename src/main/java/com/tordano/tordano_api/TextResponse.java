/*
 * Parses an AT text reply into a key and a value, always under the device-id command.
 */
package com.tordano.tordano_api;

class TextResponse extends Response {
    public final String key;
    public final String value;

    public TextResponse(String text) throws Exception{
        super(CommandCode.AT_DEVICE_ID);
        int colon = text.indexOf(":"),
            comma = text.indexOf(","),
            end = text.indexOf("\r\n");
        // Throws when any of the three markers is missing; if the comma comes before the colon,
        // substring throws instead.
        if(colon < 0 || comma < 0 || end < 0){
            throw new Exception("bad cmd");
        }
        // For example, "+X:ab,cd\r\n" gives the key "ab" and the value "cd".
        key = text.substring(colon+1,comma);
        value = text.substring(comma+1,end);
    }
}
