// Stand-in for SMSLib's PduUtils: only the hex decoding the sender uses.
package org.ajwcc.pduUtils.gsm3040;

import java.util.HexFormat;

public class PduUtils {
    /** Two hex digits make one byte: "0A1B" gives 0x0A, 0x1B. Anything else throws. */
    public static byte[] pduToBytes( String _sHex ) {
        return  HexFormat.of().parseHex( _sHex );
    }
}
