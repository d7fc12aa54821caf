/* Stand-in for the vendor Base64 codec (com.ibm.misc): MIME Base64 (76-column lines) over java.util.Base64. */
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(data);
    }
}
